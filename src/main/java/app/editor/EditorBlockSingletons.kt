/*
 * Holds eight composable lambdas, each taking a ConfigReader, casting it to one concrete block
 * type and drawing that type's editor. Because they live in an object, each lambda is built once
 * and the same instance is handed out on every use. The caller has to pick the lambda that matches
 * the component's runtime type.
 */
package app.editor

import androidx.compose.runtime.Composable
import blockeditor.ButtonEditor
import blockeditor.DividerEditor
import blockeditor.ImageEditor
import blockeditor.SocialFollowEditor
import blockeditor.SocialShareEditor
import blockeditor.SpacerEditor
import blockeditor.TextEditor
import blockeditor.VideoEditor
import app.layout.ButtonComponent
import app.layout.ConfigReader
import app.layout.Divider
import app.layout.ImageBlock
import app.layout.SocialFollowBlock
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import app.layout.TextBlock

object EditorBlockSingletons {

     /**
      * The checked cast throws ClassCastException when the component is not an ImageBlock, so no
      * editor is drawn and composition fails; every lambda below follows the same rule for its own
      * type.
      */
     val firstBlockContent: @Composable (ConfigReader) -> Unit = @Composable { component: ConfigReader ->
        ImageEditor(
            component = component as ImageBlock
        )
    }

     val secondBlockContent: @Composable (ConfigReader) -> Unit = @Composable { component: ConfigReader ->
        VideoEditor(
            component = component as ImageBlock
        )
    }

     val thirdBlockContent: @Composable (ConfigReader) -> Unit = @Composable { component: ConfigReader ->
        TextEditor(
            component = component as TextBlock
        )
    }

     /**
      * Expects a ButtonComponent; passing a TextBlock here, for example, fails at the cast rather
      * than falling back to another editor.
      */
     val fourthBlockContent: @Composable (ConfigReader) -> Unit = @Composable { component: ConfigReader ->
        ButtonEditor(
            component = component as ButtonComponent
        )
    }

     val fifthBlockContent: @Composable (ConfigReader) -> Unit = @Composable { component: ConfigReader ->
        DividerEditor(
            component = component as Divider
        )
    }

     val sixthBlockContent: @Composable (ConfigReader) -> Unit = @Composable { component: ConfigReader ->
        SpacerEditor(
            component = component as SpacerComponent
        )
    }

     val seventhBlockContent: @Composable (ConfigReader) -> Unit = @Composable { component: ConfigReader ->
        SocialShareEditor(
            component = component as SocialShareComponent
        )
    }

     val eighthBlockContent: @Composable (ConfigReader) -> Unit = @Composable { component: ConfigReader ->
        SocialFollowEditor(
            component = component as SocialFollowBlock
        )
    }
}

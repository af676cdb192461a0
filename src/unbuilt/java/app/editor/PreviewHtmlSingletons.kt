/*
 * Keeps preview-screen content as object-level lambdas, so each is built once and reused instead
 * of being recreated at every call site. Most take no parameters; visible text is looked up
 * through f_2.b with AppIds keys, while some descriptions are fixed literals.
 */
package app.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.melvevex.newton.editor.PreviewHtmlScreen
import java.util.Locale
import k5.f_2
import n4.q1_2
import resources2.AppIds
import t5.e0_2
import u2.d5_2
import u2.k5_2
import u2.se_2
import v2.c_2
import y1.b4_2
import y2.j0_2
import y2.m_2
import y2.y_2

// Composable lambdas shared by the HTML preview screen.
object PreviewHtmlSingletons {

     val iconButtonContent: @Composable () -> Unit = @Composable {
        d5_2.d(
            imageVector = m_2.a(c_2.a.a()),
            contentDescription = f_2.b(AppIds.iconDescription),
        )
    }

     val textLineContent: @Composable () -> Unit = @Composable {
        se_2.j(
            text = f_2.b(AppIds.screenTitle)
        )
    }

     /**
      * Same content as backIconContent; both pass the literal "back" as description instead of a
      * looked-up string.
      */
     val backButtonContent: @Composable () -> Unit = @Composable {
        d5_2.d(
            imageVector = w2.a_2.a(v2.a_2.a),
            contentDescription = "back",
        )
    }

     /**
      * Declared with b4_2 as receiver, so unlike the other lambdas here it can only be invoked
      * inside that receiver's scope.
      */
     val textButtonContent: @Composable b4_2.() -> Unit = @Composable {
        // uppercase(Locale.ROOT) makes the result independent of the device locale, so a label
        // "title" always becomes "TITLE".
        se_2.j(
            text = f_2.b(AppIds.buttonLabel).uppercase(Locale.ROOT),
            color = q1_2.b.i(),
            fontWeight = e0_2.b.b(),
            style = k5_2.a.c().m()
        )
    }

     val iconTextContent: @Composable () -> Unit = @Composable {
        se_2.j(
            text = f_2.b(AppIds.screenTitle)
        )
    }

     val backIconContent: @Composable () -> Unit = @Composable {
        d5_2.d(
            imageVector = w2.a_2.a(v2.a_2.a),
            contentDescription = "back",
        )
    }

     val labelTextContent: @Composable () -> Unit = @Composable {
        se_2.j(
            text = f_2.b(AppIds.labelText)
        )
    }

     val iconLabelContent: @Composable () -> Unit = @Composable {
        d5_2.d(
            imageVector = y_2.a(c_2.a.a()),
            contentDescription = "",
        )
    }

     val titleTextContent: @Composable () -> Unit = @Composable {
        se_2.j(
            text = f_2.b(AppIds.titleText)
        )
    }

     val emptyIconButtonContent: @Composable () -> Unit = @Composable {
        d5_2.d(
            imageVector = j0_2.a(c_2.a.a()),
            contentDescription = "",
        )
    }

     val textFieldContent: @Composable () -> Unit = @Composable {
        // remember keeps one no-op callback across recompositions, so the web view receives the
        // same onHeightChange instance each time and height reports are discarded; the html passed
        // is empty.
        val onValueChange: (String) -> Unit = remember {
            { _: String -> }
        }
        PreviewHtmlScreen.PreviewHtmlWebView(
            html = "",
            onHeightChange = onValueChange,
        )
    }
}

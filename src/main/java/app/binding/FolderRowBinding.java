/*
 * Gives typed access to the seven child views of a folder row: a selection marker, an icon, a
 * label text, three level spacers and the LinearLayout that holds them. The static bind method
 * looks up each child under an already inflated root and passes them all to the private
 * constructor. A FolderRowBinding is therefore only created when every one of the seven views was
 * found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * View binding for a folder list row with its indentation spacers.
 */
public final class FolderRowBinding {
  private final RelativeLayout rootView;

  public final ImageView selectedIndicator;

  public final ImageView icon;

  public final View level1;

  public final View level2;

  public final View level3;

  public final LinearLayout spacersLayout;

  public final TextView name;

  private FolderRowBinding(RelativeLayout rootView, ImageView folderSelectedIcon,
      ImageView iconImage, View level1Spacer, View level2Spacer,
      View level3Spacer, LinearLayout spacersLayout,
      TextView labelText) {
    this.rootView = rootView;
    this.selectedIndicator = folderSelectedIcon;
    this.icon = iconImage;
    this.level1 = level1Spacer;
    this.level2 = level2Spacer;
    this.level3 = level3Spacer;
    this.spacersLayout = spacersLayout;
    this.name = labelText;
  }

  public static FolderRowBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and goes to the error path, with id still
    // holding the lookup that failed. Lookups run in order, so if both level_1_spacer and
    // level_2_spacer are missing, only level_1_spacer is reported.
    missingId: {
      id = R.id.folder_selected;
      ImageView folderSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderSelectedIcon == null) {
        break missingId;
      }

      // icon and text1 come from the platform android.R. The layout must therefore declare them as
      // @android:id/icon and @android:id/text1, not as app ids.
      id = android.R.id.icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.level_1_spacer;
      View level1Spacer = ViewBindings.findChildViewById(rootView, id);
      if (level1Spacer == null) {
        break missingId;
      }

      id = R.id.level_2_spacer;
      View level2Spacer = ViewBindings.findChildViewById(rootView, id);
      if (level2Spacer == null) {
        break missingId;
      }

      id = R.id.level_3_spacer;
      View level3Spacer = ViewBindings.findChildViewById(rootView, id);
      if (level3Spacer == null) {
        break missingId;
      }

      id = R.id.spacers;
      LinearLayout spacersLayout = ViewBindings.findChildViewById(rootView, id);
      if (spacersLayout == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root cast runs only after all seven children are found. A root that is not a
      // RelativeLayout fails here with a ClassCastException, not with the missing-view error.
      return new FolderRowBinding((RelativeLayout) rootView, folderSelectedIcon, iconImage,
          level1Spacer, level2Spacer, level3Spacer, spacersLayout, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

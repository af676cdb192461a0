package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * View binding for the {@code li_folder_row} layout, included as the folder picker row of
 * li_folder_panel and li_folder_spinner.
 */
public final class FolderRowBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final View level1;

  public final View level2;

  public final View level3;

  public final TextView name;

  public final View selectedIndicator;

  private FolderRowBinding(LinearLayout rootView, ImageView icon, View level1, View level2,
      View level3, TextView name, View selectedIndicator) {
    this.rootView = rootView;
    this.icon = icon;
    this.level1 = level1;
    this.level2 = level2;
    this.level3 = level3;
    this.name = name;
    this.selectedIndicator = selectedIndicator;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FolderRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.level1;
      View level1 = ViewBindings.findChildViewById(rootView, id);
      if (level1 == null) {
        break missingId;
      }
      id = R.id.level2;
      View level2 = ViewBindings.findChildViewById(rootView, id);
      if (level2 == null) {
        break missingId;
      }
      id = R.id.level3;
      View level3 = ViewBindings.findChildViewById(rootView, id);
      if (level3 == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.selectedIndicator;
      View selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }
      return new FolderRowBinding((LinearLayout) rootView, icon, level1, level2, level3, name,
          selectedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the li_folder_panel layout, whose RelativeLayout root contains one included row. That row
 * is found by the incFolderPicker ID and passed to FolderRowBinding.bind, so its own children are
 * resolved as a nested binding stored in folderPicker.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melvevex.toolkit.R;

import androidx.viewbinding.ViewBindings;

public final class FolderPanelBinding {
  private final RelativeLayout rootView;

  public final FolderRowBinding folderPicker;

  public final RelativeLayout root;

  private FolderPanelBinding(RelativeLayout rootView, FolderRowBinding folderPicker,
      RelativeLayout root) {
    this.rootView = rootView;
    this.folderPicker = folderPicker;
    this.root = root;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  public static FolderPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FolderPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attachToParent decides whether addView runs, and
    // a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.li_folder_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FolderPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.incFolderPicker;
      View incFolderPicker = ViewBindings.findChildViewById(rootView, id);
      if (incFolderPicker == null) {
        break missingId;
      }
      // Exceptions thrown by FolderRowBinding.bind are not caught here, so they reach the caller
      // directly instead of going through the missing-ID path below.
      FolderRowBinding binding_incFolderPicker = FolderRowBinding.bind(incFolderPicker);

      // The root is cast only after the include is found, so a missing include is reported before
      // a wrong root type.
      RelativeLayout root = (RelativeLayout) rootView;

      return new FolderPanelBinding((RelativeLayout) rootView, binding_incFolderPicker, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the li_folder_spinner layout the same way as the panel binding: a RelativeLayout root
 * holding one included row, resolved by incFolderPicker and wrapped by FolderRowBinding.bind. In
 * this code the only difference is the layout resource inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melvevex.toolkit.R;

import androidx.viewbinding.ViewBindings;

public final class FolderSpinnerBinding {
  private final RelativeLayout rootView;

  public final FolderRowBinding folderPicker;

  public final RelativeLayout root;

  private FolderSpinnerBinding(RelativeLayout rootView,
      FolderRowBinding folderPicker, RelativeLayout root) {
    this.rootView = rootView;
    this.folderPicker = folderPicker;
    this.root = root;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  public static FolderSpinnerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FolderSpinnerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. addView below runs only when
    // attachToParent is true, so passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.li_folder_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FolderSpinnerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.incFolderPicker;
      View incFolderPicker = ViewBindings.findChildViewById(rootView, id);
      if (incFolderPicker == null) {
        break missingId;
      }
      // The nested binding is built from the include view itself, so FolderRowBinding searches
      // beneath that view rather than beneath rootView.
      FolderRowBinding binding_incFolderPicker = FolderRowBinding.bind(incFolderPicker);

      // The cast comes after the include lookup, so a missing include is reported before a root of
      // the wrong type.
      RelativeLayout root = (RelativeLayout) rootView;

      return new FolderSpinnerBinding((RelativeLayout) rootView, binding_incFolderPicker, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

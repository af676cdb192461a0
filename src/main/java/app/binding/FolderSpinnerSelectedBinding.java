/*
 * Binds li_folder_spinner_selected, a layout whose root is itself a TextView. No child lookup
 * happens, and text and getRootView() return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevex.toolkit.R;

public final class FolderSpinnerSelectedBinding {
  private final TextView rootView;

  public final TextView text;

  private FolderSpinnerSelectedBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  public TextView getRootView() {
    return rootView;
  }

  public static FolderSpinnerSelectedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FolderSpinnerSelectedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.li_folder_spinner_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no ID lookups there is no missing-view path, so a null root is rejected explicitly. A
   * root that is not a TextView fails with ClassCastException at the cast.
   */
  public static FolderSpinnerSelectedBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new FolderSpinnerSelectedBinding((TextView) rootView, text);
  }
}

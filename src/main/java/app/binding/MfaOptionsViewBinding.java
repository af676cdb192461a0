/*
 * Binds view_mfa_options, a ScrollView root with a LinearLayout button container and a description
 * title and text. bind resolves the three children by ID, throwing a NullPointerException that
 * names the first absent one. The root is exposed both as getRootView() and as the scrollView
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvevex.toolkit.R;

import androidx.viewbinding.ViewBindings;

public final class MfaOptionsViewBinding {
  private final ScrollView rootView;

  /**
   * buttonLayout is only a container; this binding holds no reference to anything placed inside
   * it.
   */
  public final LinearLayout buttonLayout;

  public final ScrollView scrollView;

  public final TextView screenDescription;

  public final TextView screenDescriptionTitle;

  private MfaOptionsViewBinding(ScrollView rootView, LinearLayout buttonLayout,
      ScrollView scrollView, TextView screenDescription,
      TextView screenDescriptionTitle) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.scrollView = scrollView;
    this.screenDescription = screenDescription;
    this.screenDescriptionTitle = screenDescriptionTitle;
  }

  public ScrollView getRootView() {
    return rootView;
  }

  public static MfaOptionsViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MfaOptionsViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attaching happens through addView when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_mfa_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MfaOptionsViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // The cast follows the buttonLayout lookup. When buttonLayout is absent, the missing-view
      // error is thrown before any ClassCastException for a non-ScrollView root.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.screenDescription;
      TextView screenDescription = ViewBindings.findChildViewById(rootView, id);
      if (screenDescription == null) {
        break missingId;
      }

      id = R.id.screenDescriptionTitle;
      TextView screenDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenDescriptionTitle == null) {
        break missingId;
      }

      return new MfaOptionsViewBinding((ScrollView) rootView, buttonLayout, scrollView,
          screenDescription, screenDescriptionTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

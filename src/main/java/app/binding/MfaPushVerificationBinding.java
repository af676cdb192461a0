/*
 * Binds view_mfa_push_verification: a ConstraintLayout root holding a cancel button, a header, a
 * description and a waiting label. inflate builds the tree and bind looks up the four children in
 * order, reporting the first missing one by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvevex.toolkit.R;

import androidx.viewbinding.ViewBindings;

public final class MfaPushVerificationBinding {
  private final ConstraintLayout rootView;

  public final Button cancelPush;

  public final TextView pushHeaderText;

  public final TextView pushScreenDescription;

  public final TextView waiting;

  private MfaPushVerificationBinding(ConstraintLayout rootView, Button cancelPush,
      TextView pushHeaderText, TextView pushScreenDescription,
      TextView waiting) {
    this.rootView = rootView;
    this.cancelPush = cancelPush;
    this.pushHeaderText = pushHeaderText;
    this.pushScreenDescription = pushScreenDescription;
    this.waiting = waiting;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static MfaPushVerificationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MfaPushVerificationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. The root joins it through addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_mfa_push_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MfaPushVerificationBinding bind(View rootView) {
    int id;
    // Order matters for the message. If cancelPush and waiting are both absent, id still holds
    // R.id.cancelPush at the break, so only that name is reported.
    missingId: {
      id = R.id.cancelPush;
      Button cancelPush = ViewBindings.findChildViewById(rootView, id);
      if (cancelPush == null) {
        break missingId;
      }

      id = R.id.pushHeaderText;
      TextView pushHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (pushHeaderText == null) {
        break missingId;
      }

      id = R.id.pushScreenDescription;
      TextView pushScreenDescription = ViewBindings.findChildViewById(rootView, id);
      if (pushScreenDescription == null) {
        break missingId;
      }

      id = R.id.waiting;
      TextView waiting = ViewBindings.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found. A root of the wrong type therefore
      // surfaces as ClassCastException only when the layout has all four children.
      return new MfaPushVerificationBinding((ConstraintLayout) rootView, cancelPush, pushHeaderText,
          pushScreenDescription, waiting);
    }
    // The ID held at the break is turned into its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

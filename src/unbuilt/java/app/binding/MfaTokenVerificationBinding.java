/*
 * Binds view_mfa_token_verification: a ScrollView root containing a token input inside a
 * TextInputLayout, a verify button, a resend link and a description title and text. inflate builds
 * the tree and bind resolves six children by ID, throwing a NullPointerException that names the
 * first one not found. The root is exposed both as getRootView() and as scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvevex.toolkit.R;
import com.melvevex.widget.OTPEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class MfaTokenVerificationBinding {
  private final ScrollView rootView;

  public final ScrollView scrollView;

  public final TextView resendToken;

  public final TextInputLayout tokenLayout;

  public final OTPEditText verificationToken;

  public final Button verifyCode;

  public final TextView verifyTokenScreenDescription;

  public final TextView verifyTokenScreenDescriptionTitle;

  private MfaTokenVerificationBinding(ScrollView rootView, ScrollView scrollView,
      TextView resendToken, TextInputLayout tokenLayout,
      OTPEditText verificationToken, Button verifyCode,
      TextView verifyTokenScreenDescription,
      TextView verifyTokenScreenDescriptionTitle) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.resendToken = resendToken;
    this.tokenLayout = tokenLayout;
    this.verificationToken = verificationToken;
    this.verifyCode = verifyCode;
    this.verifyTokenScreenDescription = verifyTokenScreenDescription;
    this.verifyTokenScreenDescriptionTitle = verifyTokenScreenDescriptionTitle;
  }

  public ScrollView getRootView() {
    return rootView;
  }

  public static MfaTokenVerificationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MfaTokenVerificationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent. addView runs only when attachToParent is true, and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_mfa_token_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MfaTokenVerificationBinding bind(View rootView) {
    // The cast is the first step, before the labeled block, so a root that is not a ScrollView
    // fails with ClassCastException before any child is checked.
    ScrollView scrollView = (ScrollView) rootView;

    int id;
    // id is assigned before each lookup so that a break leaves it naming the absent view. For
    // example, if tokenLayout is missing, resendToken has already been found and id holds
    // R.id.tokenLayout.
    missingId: {
      id = R.id.resendToken;
      TextView resendToken = ViewBindings.findChildViewById(rootView, id);
      if (resendToken == null) {
        break missingId;
      }

      id = R.id.tokenLayout;
      TextInputLayout tokenLayout = ViewBindings.findChildViewById(rootView, id);
      if (tokenLayout == null) {
        break missingId;
      }

      id = R.id.verificationToken;
      // findChildViewById is generic, so the view with this ID must be an OTPEditText. Otherwise
      // the assignment fails with ClassCastException rather than taking the missing-ID path.
      OTPEditText verificationToken = ViewBindings.findChildViewById(rootView, id);
      if (verificationToken == null) {
        break missingId;
      }

      id = R.id.verifyCode;
      Button verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.verifyTokenScreenDescription;
      TextView verifyTokenScreenDescription = ViewBindings.findChildViewById(rootView, id);
      if (verifyTokenScreenDescription == null) {
        break missingId;
      }

      id = R.id.verifyTokenScreenDescriptionTitle;
      TextView verifyTokenScreenDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (verifyTokenScreenDescriptionTitle == null) {
        break missingId;
      }

      return new MfaTokenVerificationBinding((ScrollView) rootView, scrollView, resendToken,
          tokenLayout, verificationToken, verifyCode, verifyTokenScreenDescription,
          verifyTokenScreenDescriptionTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name string, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

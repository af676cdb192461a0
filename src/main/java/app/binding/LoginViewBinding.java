/*
 * Binds the view_login screen: a ScrollView root holding the sign-in form. The form has username
 * and password inputs with their layouts, a start button, two social sign-in buttons, an
 * environment spinner, a logo, a barrier and several text links. inflate creates the tree and bind
 * resolves seventeen children by ID into public final fields, throwing a NullPointerException that
 * names the first one absent. Several fields are named differently from their IDs, such as
 * appleLoginButton from apple_login, environmentSpinner from environment and loginStartButton from
 * login_start.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvevex.toolkit.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class LoginViewBinding {
  private final ScrollView rootView;

  public final MaterialButton appleLoginButton;

  /**
   * Although a Barrier positions other views rather than drawing content, it is a View with its
   * own ID and is required like every other child here.
   */
  public final Barrier barrier;

  public final ImageView ccLogo;

  public final TextView doNotSellMyInfo;

  public final Spinner environmentSpinner;

  public final TextView forgotPasswordLink;

  public final ConstraintLayout formContent;

  public final MaterialButton googleLoginButton;

  public final TextInputEditText loginPassword;

  public final TextInputLayout loginPasswordLayout;

  /**
   * scrollView is the root itself, cast from rootView rather than found by ID, and refers to the
   * same object as getRootView().
   */
  public final ScrollView scrollView;

  public final MaterialButton loginStartButton;

  public final TextInputEditText loginUsername;

  public final TextInputLayout loginUsernameLayout;

  public final TextView privacyNoticeLink;

  public final TextView signupLink;

  public final TextView signupTitle;

  public final TextView socialLoginLabel;

  /**
   * The argument order in bind must match these parameters exactly. Many neighbours share a type,
   * such as the TextView parameters, so a swap would compile yet bind the wrong view.
   */
  private LoginViewBinding(ScrollView rootView, MaterialButton appleLoginButton,
      Barrier barrier, ImageView ccLogo, TextView doNotSellMyInfo,
      Spinner environmentSpinner, TextView forgotPasswordLink,
      ConstraintLayout formContent, MaterialButton googleLoginButton,
      TextInputEditText loginPassword, TextInputLayout loginPasswordLayout,
      ScrollView scrollView, MaterialButton loginStartButton,
      TextInputEditText loginUsername, TextInputLayout loginUsernameLayout,
      TextView privacyNoticeLink, TextView signupLink,
      TextView signupTitle, TextView socialLoginLabel) {
    this.rootView = rootView;
    this.appleLoginButton = appleLoginButton;
    this.barrier = barrier;
    this.ccLogo = ccLogo;
    this.doNotSellMyInfo = doNotSellMyInfo;
    this.environmentSpinner = environmentSpinner;
    this.forgotPasswordLink = forgotPasswordLink;
    this.formContent = formContent;
    this.googleLoginButton = googleLoginButton;
    this.loginPassword = loginPassword;
    this.loginPasswordLayout = loginPasswordLayout;
    this.scrollView = scrollView;
    this.loginStartButton = loginStartButton;
    this.loginUsername = loginUsername;
    this.loginUsernameLayout = loginUsernameLayout;
    this.privacyNoticeLink = privacyNoticeLink;
    this.signupLink = signupLink;
    this.signupTitle = signupTitle;
    this.socialLoginLabel = socialLoginLabel;
  }

  public ScrollView getRootView() {
    return rootView;
  }

  public static LoginViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent passes layout params to the inflated root. The root is added to the parent only when
    // attachToParent is true, and a null parent with true fails at addView.
    View root = inflater.inflate(R.layout.view_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginViewBinding bind(View rootView) {
    int id;
    // Each lookup sets id first so that, on a null result, the break leaves id naming the absent
    // view. Checks stop at the first miss, in the order written.
    missingId: {
      id = R.id.apple_login;
      MaterialButton appleLogin = ViewBindings.findChildViewById(rootView, id);
      if (appleLogin == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cc_logo;
      ImageView ccLogo = ViewBindings.findChildViewById(rootView, id);
      if (ccLogo == null) {
        break missingId;
      }

      id = R.id.doNotSellMyInfo;
      TextView doNotSellMyInfo = ViewBindings.findChildViewById(rootView, id);
      if (doNotSellMyInfo == null) {
        break missingId;
      }

      id = R.id.environment;
      Spinner environment = ViewBindings.findChildViewById(rootView, id);
      if (environment == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.form_content;
      ConstraintLayout formContent = ViewBindings.findChildViewById(rootView, id);
      if (formContent == null) {
        break missingId;
      }

      id = R.id.google_login;
      MaterialButton googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.login_password;
      TextInputEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_password_layout;
      TextInputLayout loginPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordLayout == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a ScrollView throws
      // ClassCastException only if the first ten children were all found. An earlier missing child
      // is reported instead.
      ScrollView root = (ScrollView) rootView;

      id = R.id.login_start;
      MaterialButton loginStart = ViewBindings.findChildViewById(rootView, id);
      if (loginStart == null) {
        break missingId;
      }

      id = R.id.login_username;
      TextInputEditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.login_username_layout;
      TextInputLayout loginUsernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameLayout == null) {
        break missingId;
      }

      id = R.id.privacy_notice_link;
      TextView privacyNoticeLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyNoticeLink == null) {
        break missingId;
      }

      id = R.id.signup_link;
      TextView signupLink = ViewBindings.findChildViewById(rootView, id);
      if (signupLink == null) {
        break missingId;
      }

      id = R.id.signup_title;
      TextView signupTitle = ViewBindings.findChildViewById(rootView, id);
      if (signupTitle == null) {
        break missingId;
      }

      id = R.id.social_login_label;
      TextView socialLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginLabel == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with the root passed both as rootView,
      // through a second cast, and as scrollView.
      return new LoginViewBinding((ScrollView) rootView, appleLogin, barrier, ccLogo, doNotSellMyInfo,
          environment, forgotPassword, formContent, googleLogin, loginPassword, loginPasswordLayout,
          root, loginStart, loginUsername, loginUsernameLayout, privacyNoticeLink, signupLink,
          signupTitle, socialLoginLabel);
    }
    // The ID is converted to its package:type/name resource name and appended to the message, so a
    // missing signup link yields a message ending in id/signup_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

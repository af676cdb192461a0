/*
 * Inflates and binds the frag_landing layout: login and signup buttons, a logo, a ViewPager with
 * its CirclePageIndicator, two link texts, a barrier and a center view. The one-argument inflate
 * passes a null parent and no attach to the three-argument form. That form inflates, attaches if
 * asked, and hands the view to bind. bind finds nine children under a ConstraintLayout root and
 * passes them, with the root, to the private constructor. getRootView returns that root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melvevex.toolkit.R;
import com.melvevex.widget.CirclePageIndicator;

/**
 * View binding for the {@code frag_landing} layout.
 */
public final class LandingBinding2 {
  private final ConstraintLayout rootView;

  /**
   * barrier is a ConstraintLayout Barrier, which is a View placed in the tree, so its id must be
   * present under the root like any visible child.
   */
  public final Barrier barrier;

  public final View center;

  public final TextView doNotSellLink;

  public final Button loginButton;

  public final ImageView logo;

  /**
   * pageIndicator comes from com.melvevex.widget, not from androidx. bind only finds it and does
   * not connect it to pager.
   */
  public final CirclePageIndicator pageIndicator;

  public final ViewPager pager;

  public final TextView privacyNoticeLink;

  public final Button signupButton;

  private LandingBinding2(
          ConstraintLayout rootView,
          Barrier barrier,
          View center,
          TextView doNotSellLink,
          Button loginButton,
          ImageView logo,
          CirclePageIndicator pageIndicator,
          ViewPager pager,
          TextView privacyNoticeLink,
          Button signupButton) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.center = center;
    this.doNotSellLink = doNotSellLink;
    this.loginButton = loginButton;
    this.logo = logo;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
    this.privacyNoticeLink = privacyNoticeLink;
    this.signupButton = signupButton;
  }

  /**
   * getRootView is a method of this binding, not of View, and returns the root passed to bind.
   */
  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static LandingBinding2 inflate(LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent. Passing false
    // also keeps the call from reaching addView.
    return inflate(inflater, null, false);
  }

  public static LandingBinding2 inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Passing attachToRoot true with a null root would reach root.addView and throw, so callers
    // who want the view attached must pass a parent.
    View view = inflater.inflate(R.layout.frag_landing, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  public static LandingBinding2 bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.doNotSellMyInfo;
      TextView doNotSellLink = ViewBindings.findChildViewById(rootView, id);
      if (doNotSellLink == null) {
        break missingId;
      }

      id = R.id.login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      // pager is the androidx ViewPager, so a layout that puts a ViewPager2 under this id fails
      // the typed assignment with ClassCastException.
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.privacy_notice_link;
      TextView privacyNoticeLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyNoticeLink == null) {
        break missingId;
      }

      id = R.id.signup;
      Button signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root runs only once all nine children are found.
      return new LandingBinding2((ConstraintLayout) rootView, barrier, center, doNotSellLink,
          loginButton, logo, pageIndicator, pager, privacyNoticeLink, signupButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

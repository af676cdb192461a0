/*
 * Binds the test email form, exposing a toolbar, a section header, an add-email text, a send
 * button, an in-app notification frame, a scroll container, two margin guidelines and five address
 * entry rows. Each row is a TextInputLayout paired with an AppCompatAutoCompleteTextView, held as
 * separate fields such as testEmail3 and testEmail3Layout. bind checks eighteen child ids against
 * a ConstraintLayout root and reuses the root as formLayout. The private constructor only stores
 * the results.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the test email screen with its five address fields.
 */
public final class TestEmailBinding {
  private final ConstraintLayout rootView;

  public final TextView addEmailText;

  public final ScrollView contentScroll;

  public final FrameLayout inAppNotification;

  public final Guideline leftMarginGuideline;

  public final Guideline rightMarginGuideline;

  public final TextView sectionHeader;

  public final Button sendTestButton;

  /**
   * formLayout is the root itself, cast once more, so formLayout and rootView are one object.
   */
  public final ConstraintLayout formLayout;

  /**
   * testEmail1 through testEmail5 and their layouts are separate fields, not an array. Code that
   * walks all five addresses must name each pair.
   */
  public final AppCompatAutoCompleteTextView testEmail1;

  public final TextInputLayout testEmail1Layout;

  public final AppCompatAutoCompleteTextView testEmail2;

  public final TextInputLayout testEmail2Layout;

  public final AppCompatAutoCompleteTextView testEmail3;

  public final TextInputLayout testEmail3Layout;

  public final AppCompatAutoCompleteTextView testEmail4;

  public final TextInputLayout testEmail4Layout;

  public final AppCompatAutoCompleteTextView testEmail5;

  public final TextInputLayout testEmail5Layout;

  /**
   * This Toolbar is the AppCompat widget, not android.widget.Toolbar, so the view with the toolbar
   * id must be that class or a subclass of it.
   */
  public final Toolbar toolbar;

  private TestEmailBinding(ConstraintLayout rootView, TextView addEmailText,
      ScrollView contentScroll, FrameLayout inAppNotification,
      Guideline leftMarginGuideline, Guideline rightMarginGuideline,
      TextView sectionHeader, Button sendTestButton,
      ConstraintLayout formLayout,
      AppCompatAutoCompleteTextView testEmail1,
      TextInputLayout testEmail1Layout,
      AppCompatAutoCompleteTextView testEmail2,
      TextInputLayout testEmail2Layout,
      AppCompatAutoCompleteTextView testEmail3,
      TextInputLayout testEmail3Layout,
      AppCompatAutoCompleteTextView testEmail4,
      TextInputLayout testEmail4Layout,
      AppCompatAutoCompleteTextView testEmail5,
      TextInputLayout testEmail5Layout, Toolbar toolbar) {
    this.rootView = rootView;
    this.addEmailText = addEmailText;
    this.contentScroll = contentScroll;
    this.inAppNotification = inAppNotification;
    this.leftMarginGuideline = leftMarginGuideline;
    this.rightMarginGuideline = rightMarginGuideline;
    this.sectionHeader = sectionHeader;
    this.sendTestButton = sendTestButton;
    this.formLayout = formLayout;
    this.testEmail1 = testEmail1;
    this.testEmail1Layout = testEmail1Layout;
    this.testEmail2 = testEmail2;
    this.testEmail2Layout = testEmail2Layout;
    this.testEmail3 = testEmail3;
    this.testEmail3Layout = testEmail3Layout;
    this.testEmail4 = testEmail4;
    this.testEmail4Layout = testEmail4Layout;
    this.testEmail5 = testEmail5;
    this.testEmail5Layout = testEmail5Layout;
    this.toolbar = toolbar;
  }

  public static TestEmailBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // With eighteen lookups, the reported id is the first missing one in this order. A layout
    // lacking both test_email_4_layout and toolbar reports only test_email_4_layout.
    missingId: {
      id = R.id.add_email;
      TextView addEmailText = ViewBindings.findChildViewById(rootView, id);
      if (addEmailText == null) {
        break missingId;
      }

      // This id is resolved through com.calmelia.androidsdk.R rather than the toolkit R class used
      // elsewhere. The layout's ScrollView must carry that exact id, or the bind fails here.
      id = com.calmelia.androidsdk.R.id.content;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      // in_app_notification is bound as a FrameLayout, so the view carrying that id must be a
      // FrameLayout or a subclass of it.
      id = R.id.in_app_notification;
      FrameLayout inAppNotification = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotification == null) {
        break missingId;
      }

      id = R.id.leftMargin;
      Guideline leftMarginGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftMarginGuideline == null) {
        break missingId;
      }

      id = R.id.rightMargin;
      Guideline rightMarginGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightMarginGuideline == null) {
        break missingId;
      }

      id = R.id.sectionHeader;
      TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.send_test_button;
      Button sendTestButton = ViewBindings.findChildViewById(rootView, id);
      if (sendTestButton == null) {
        break missingId;
      }

      // The root is cast rather than searched, because findChildViewById looks only beneath the
      // root. This cast fails with ClassCastException before the address lookups run if the root
      // is not a ConstraintLayout.
      ConstraintLayout formLayout = (ConstraintLayout) rootView;

      // Each address field is checked before its layout. The search covers all descendants, so the
      // field may sit inside its TextInputLayout.
      id = R.id.test_email_1;
      AppCompatAutoCompleteTextView testEmail1 = ViewBindings.findChildViewById(rootView, id);
      if (testEmail1 == null) {
        break missingId;
      }

      id = R.id.test_email_1_layout;
      TextInputLayout testEmail1Layout = ViewBindings.findChildViewById(rootView, id);
      if (testEmail1Layout == null) {
        break missingId;
      }

      id = R.id.test_email_2;
      AppCompatAutoCompleteTextView testEmail2 = ViewBindings.findChildViewById(rootView, id);
      if (testEmail2 == null) {
        break missingId;
      }

      id = R.id.test_email_2_layout;
      TextInputLayout testEmail2Layout = ViewBindings.findChildViewById(rootView, id);
      if (testEmail2Layout == null) {
        break missingId;
      }

      id = R.id.test_email_3;
      AppCompatAutoCompleteTextView testEmail3 = ViewBindings.findChildViewById(rootView, id);
      if (testEmail3 == null) {
        break missingId;
      }

      id = R.id.test_email_3_layout;
      TextInputLayout testEmail3Layout = ViewBindings.findChildViewById(rootView, id);
      if (testEmail3Layout == null) {
        break missingId;
      }

      id = R.id.test_email_4;
      AppCompatAutoCompleteTextView testEmail4 = ViewBindings.findChildViewById(rootView, id);
      if (testEmail4 == null) {
        break missingId;
      }

      id = R.id.test_email_4_layout;
      TextInputLayout testEmail4Layout = ViewBindings.findChildViewById(rootView, id);
      if (testEmail4Layout == null) {
        break missingId;
      }

      id = R.id.test_email_5;
      AppCompatAutoCompleteTextView testEmail5 = ViewBindings.findChildViewById(rootView, id);
      if (testEmail5 == null) {
        break missingId;
      }

      id = R.id.test_email_5_layout;
      TextInputLayout testEmail5Layout = ViewBindings.findChildViewById(rootView, id);
      if (testEmail5Layout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The constructor takes twenty arguments in a fixed order. Several share a type (five text
      // fields, five layouts, two guidelines), so swapping a pair would still compile but would
      // swap the fields.
      return new TestEmailBinding((ConstraintLayout) rootView, addEmailText, contentScroll,
          inAppNotification, leftMarginGuideline, rightMarginGuideline, sectionHeader,
          sendTestButton, formLayout, testEmail1, testEmail1Layout, testEmail2, testEmail2Layout,
          testEmail3, testEmail3Layout, testEmail4, testEmail4Layout, testEmail5, testEmail5Layout,
          toolbar);
    }
    // The message gives the full name of the id left in id, whichever R class that id came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

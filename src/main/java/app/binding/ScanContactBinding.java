/*
 * Binds the contact scanning instructions layout, giving typed access to its headline and
 * instruction texts, image, help button, two dividers and three guidelines. bind expects a
 * ConstraintLayout root that is already inflated. It checks nine children by id and reuses the
 * root itself as contentLayout. All fields are final and are set once by the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * View binding for the contact scanning instructions screen.
 */
public final class ScanContactBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout bottomDivider;

  public final Guideline halfVerticalGuideline;

  public final Button helpScanButton;

  public final ImageView instructionImage;

  public final Guideline leftGuideline;

  public final Guideline rightGuideline;

  /**
   * contentLayout is the same object as the private rootView, which gives callers public access to
   * the root.
   */
  public final ConstraintLayout contentLayout;

  public final TextView headlineText;

  public final TextView instructionsText;

  public final FrameLayout topDivider;

  private ScanContactBinding(
          ConstraintLayout rootView,
          FrameLayout bottomDivider,
          Guideline halfVerticalGuideline,
          Button helpScanButton,
          ImageView instructionImage,
          Guideline leftGuideline,
          Guideline rightGuideline,
          ConstraintLayout contentLayout,
          TextView headlineText,
          TextView instructionsText,
          FrameLayout topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.halfVerticalGuideline = halfVerticalGuideline;
    this.helpScanButton = helpScanButton;
    this.instructionImage = instructionImage;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.contentLayout = contentLayout;
    this.headlineText = headlineText;
    this.instructionsText = instructionsText;
    this.topDivider = topDivider;
  }

  public static ScanContactBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottomDivider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // Guidelines are Views in the hierarchy, so they are looked up and null-checked like any
      // other child even though they only position other views.
      id = R.id.halfVertical;
      Guideline halfVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (halfVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.help_scan_button;
      Button helpScanButton = ViewBindings.findChildViewById(rootView, id);
      if (helpScanButton == null) {
        break missingId;
      }

      id = R.id.instructionImage;
      ImageView instructionImage = ViewBindings.findChildViewById(rootView, id);
      if (instructionImage == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, because findChildViewById searches only below
      // the root and never matches the root itself. A root that is not a ConstraintLayout throws
      // ClassCastException at this point, before the last three lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // A missing headline is reported only if the six checks above passed. For example, a layout
      // lacking both instructionImage and scan_contact_headline reports instructionImage.
      id = R.id.scan_contact_headline;
      TextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      id = R.id.scan_contact_instructions;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.topDivider;
      FrameLayout topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new ScanContactBinding((ConstraintLayout) rootView, bottomDivider,
          halfVerticalGuideline, helpScanButton, instructionImage, leftGuideline, rightGuideline,
          contentLayout, headlineText, instructionsText, topDivider);
    }
    // id holds the last lookup attempted, so the message carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

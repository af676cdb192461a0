/*
 * Holds typed references to the twelve child views of the library content screen. These are two
 * Compose hosts, two fragment container frames, an add-photo button, two progress bars, two
 * LinearLayouts, status and usage text, and a flyout anchor. bind resolves each child under a
 * FrameLayout root in a fixed order and hands them all to the private constructor, so a binding is
 * either complete or not made at all. The class has no inflate method, so callers pass a root that
 * is already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding for the library content screen.
 */
public final class LibraryContentBinding {
  private final FrameLayout rootView;

  public final ComposeView addPhotoFlyoutCompose;

  public final FrameLayout filesFragmentContainer;

  public final TextView imageUploadStatus;

  public final FloatingActionButton addPhotoButton;

  public final FrameLayout navigationFragmentContainer;

  public final LinearLayout pickerLayout;

  public final ProgressBar progressBar;

  /**
   * spaceUsageBar and progressBar share the ProgressBar type, so only their ids (spaceUsage and
   * progressBar) tell them apart. Swapping the two lookups would still compile and bind.
   */
  public final ProgressBar spaceUsageBar;

  public final LinearLayout spaceUsageLayout;

  /**
   * toolbarFlyoutAnchor is typed as plain View, so any widget carrying that id satisfies the
   * lookup.
   */
  public final View toolbarFlyoutAnchor;

  public final ComposeView toolbarFlyoutCompose;

  public final TextView usageData;

  private LibraryContentBinding(
          FrameLayout rootView,
          ComposeView addPhotoFlyoutCompose,
          FrameLayout filesFragmentContainer,
          TextView imageUploadStatus,
          FloatingActionButton addPhotoButton,
          FrameLayout navigationFragmentContainer,
          LinearLayout pickerLayout,
          ProgressBar progressBar,
          ProgressBar spaceUsageBar,
          LinearLayout spaceUsageLayout,
          View toolbarFlyoutAnchor,
          ComposeView toolbarFlyoutCompose,
          TextView usageData) {
    this.rootView = rootView;
    this.addPhotoFlyoutCompose = addPhotoFlyoutCompose;
    this.filesFragmentContainer = filesFragmentContainer;
    this.imageUploadStatus = imageUploadStatus;
    this.addPhotoButton = addPhotoButton;
    this.navigationFragmentContainer = navigationFragmentContainer;
    this.pickerLayout = pickerLayout;
    this.progressBar = progressBar;
    this.spaceUsageBar = spaceUsageBar;
    this.spaceUsageLayout = spaceUsageLayout;
    this.toolbarFlyoutAnchor = toolbarFlyoutAnchor;
    this.toolbarFlyoutCompose = toolbarFlyoutCompose;
    this.usageData = usageData;
  }

  public static LibraryContentBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every failed check breaks here with id left at the lookup that failed. With twelve lookups,
    // a layout missing both usageData and progressBar reports progressBar, because it is tried
    // seventh and usageData last.
    missingId: {
      id = R.id.add_photo_flyout_compose_view;
      // findChildViewById searches the root's descendants and returns null when none carries the
      // id, which each null check below relies on. A view with the right id but a different class
      // fails with ClassCastException at the assignment, not with the missing-view error.
      ComposeView addPhotoFlyoutCompose = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoFlyoutCompose == null) {
        break missingId;
      }

      id = R.id.files_fragment_container;
      FrameLayout filesFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (filesFragmentContainer == null) {
        break missingId;
      }

      // The ids here mix camelCase names (imageUploadStatus, progressBar, spaceUsage, usageData)
      // with snake_case ones. Each must match the layout's id exactly.
      id = R.id.imageUploadStatus;
      TextView imageUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadStatus == null) {
        break missingId;
      }

      id = R.id.library_add_photo;
      FloatingActionButton addPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoButton == null) {
        break missingId;
      }

      id = R.id.navigation_fragment_container;
      FrameLayout navigationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationFragmentContainer == null) {
        break missingId;
      }

      id = R.id.picker_layout;
      LinearLayout pickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickerLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spaceUsage;
      ProgressBar spaceUsageBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceUsageBar == null) {
        break missingId;
      }

      id = R.id.space_usage_layout;
      LinearLayout spaceUsageLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceUsageLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_flyout_anchor_view;
      View toolbarFlyoutAnchor = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFlyoutAnchor == null) {
        break missingId;
      }

      id = R.id.toolbar_flyout_compose_view;
      ComposeView toolbarFlyoutCompose = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFlyoutCompose == null) {
        break missingId;
      }

      id = R.id.usageData;
      TextView usageData = ViewBindings.findChildViewById(rootView, id);
      if (usageData == null) {
        break missingId;
      }

      // The FrameLayout cast of the root runs only after all twelve lookups succeed.
      return new LibraryContentBinding((FrameLayout) rootView, addPhotoFlyoutCompose,
          filesFragmentContainer, imageUploadStatus, addPhotoButton, navigationFragmentContainer,
          pickerLayout, progressBar, spaceUsageBar, spaceUsageLayout, toolbarFlyoutAnchor,
          toolbarFlyoutCompose, usageData);
    }
    // getResourceName gives the id's full name in package:type/entry form, so the message names
    // the exact layout id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

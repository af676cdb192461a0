/*
 * Inflates and binds the frag_library_file layout, exposing its image list, swipe-refresh
 * container, progress and empty-state views, and a show/hide image. inflate builds the view tree,
 * attaches it if asked, then delegates to bind. bind looks up five children and wraps them with
 * the FrameLayout root that getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * View binding for the {@code frag_library_file} layout.
 */
public final class LibraryFileBinding {
  private final FrameLayout rootView;

  public final FrameLayout emptyView;

  public final RecyclerView imageList;

  public final LinearLayout progressLayout;

  public final ImageView showHideImage;

  public final SwipeRefreshLayout swipeRefresh;

  private LibraryFileBinding(
          FrameLayout rootView,
          FrameLayout emptyView,
          RecyclerView imageList,
          LinearLayout progressLayout,
          ImageView showHideImage,
          SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.imageList = imageList;
    this.progressLayout = progressLayout;
    this.showHideImage = showHideImage;
    this.swipeRefresh = swipeRefresh;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static LibraryFileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets parent supply layout params without adding
    // the view. The explicit addView below then attaches it only when asked, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_library_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LibraryFileBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // empty and progress are platform android.R ids, so the layout must use @android:id/empty
      // and @android:id/progress. The other three lookups use app ids.
      id = android.R.id.empty;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.libImageList;
      RecyclerView imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }

      id = android.R.id.progress;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.show_hide;
      ImageView showHideImage = ViewBindings.findChildViewById(rootView, id);
      if (showHideImage == null) {
        break missingId;
      }

      id = R.id.swipe_lib_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root cast to FrameLayout happens after all five lookups. A wrong root type therefore
      // surfaces as ClassCastException rather than as the missing-view message.
      return new LibraryFileBinding((FrameLayout) rootView, emptyView, imageList, progressLayout,
          showHideImage, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calmelia.androidsdk.R;

/**
 * View binding for the {@code frag_tutorial} layout.
 */
public final class TutorialBinding {
  private final RelativeLayout rootView;

  public final TextView bodyText;

  public final TextView titleText;

  private TutorialBinding(RelativeLayout rootView, TextView bodyText,
      TextView titleText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.titleText = titleText;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TutorialBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout resource comes from the toolkit R class, while the ids in bind resolve through
    // the imported com.calmelia.androidsdk.R.
    View root = inflater.inflate(com.melvevex.toolkit.R.layout.frag_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // attachToParent true with a null parent makes addView throw before bind runs.
    return bind(root);
  }

  public static TutorialBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Both ids come from the imported R class. The layout's two TextViews must use exactly these
      // ids, or the bind throws.
      id = R.id.text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both lookups succeed. Any other root type throws
      // ClassCastException.
      return new TutorialBinding((RelativeLayout) rootView, bodyText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

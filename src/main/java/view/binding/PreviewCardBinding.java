/*
 * Typed references to a card with a thumbnail and a badge image under a CardView root. bind()
 * requires previewThumbnail and then previewBadge, and throws NullPointerException naming
 * whichever is missing. CardFormBinding calls it for its previewCard child.
 */
package view.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

public final class PreviewCardBinding {
    public final ImageView badgeIcon;
    public final ImageView thumbnail;
    private final CardView rootView;

    private PreviewCardBinding(CardView rootView, ImageView thumbnail, ImageView badgeIcon) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.badgeIcon = badgeIcon;
    }

    public static PreviewCardBinding bind(View view) {
        int id = R.id.previewThumbnail;
        ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(view, id);
        if (thumbnail != null) {
            id = R.id.previewBadge;
            ImageView badgeIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (badgeIcon != null) {
                // The CardView cast happens only after both images are found.
                return new PreviewCardBinding((CardView) view, thumbnail, badgeIcon);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}

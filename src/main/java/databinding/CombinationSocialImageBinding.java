/*
 * CombinationContentBinding.bind calls bind with the social_image_layout view it found. bind then
 * looks up social_image and remove_image in that order and throws, naming the first one that is
 * absent.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * Typed views of the combination_social_image layout: the chosen photo and its remove button.
 */
public final class CombinationSocialImageBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView socialImage;
    /**
     * Kept as a plain View, so any view type under remove_image is accepted.
     */
    @NonNull
    public final View removeImage;

    private CombinationSocialImageBinding(@NonNull View rootView, @NonNull ImageView socialImage,
            @NonNull View removeImage) {
        this.rootView = rootView;
        this.socialImage = socialImage;
        this.removeImage = removeImage;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CombinationSocialImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.social_image;
            ImageView socialImage = ViewBindings.findChildViewById(rootView, id);
            if (socialImage == null) {
                break missingId;
            }
            id = R.id.remove_image;
            View removeImage = ViewBindings.findChildViewById(rootView, id);
            if (removeImage == null) {
                break missingId;
            }
            // No cast is needed because the root is stored as a plain View.
            return new CombinationSocialImageBinding(rootView, socialImage, removeImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

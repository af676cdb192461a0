/*
 * Binds the content part of the combined post screen: the text input and its holder, the add-photo
 * row with its title and tooltip, the image preview area, the nested social image views, a second
 * tooltip and the image-required note. A parent binding calls bind with the root it found by id.
 * bind resolves each child in field order and wraps social_image_layout in its own
 * CombinationSocialImageBinding.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melvevex.toolkit.R;

/**
 * Typed views of the combination_content layout: the post text and the photo row of the combined
 * email and social post screen.
 */
public final class CombinationContentBinding {
    /**
     * Declared as View rather than a layout class, which is why bind below needs no cast.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextInputLayout contentHolder;
    @NonNull
    public final TextInputEditText content;
    @NonNull
    public final View addPhotoLayout;
    @NonNull
    public final TextView addPhotoTitle;
    @NonNull
    public final View tooltipInfo;
    @NonNull
    public final View imagePreviewLayout;
    @NonNull
    public final CombinationSocialImageBinding socialImageLayout;
    @NonNull
    public final View tooltipInfoWithImageUploaded;
    @NonNull
    public final TextView imageRequiredNote;

    private CombinationContentBinding(@NonNull View rootView, @NonNull TextInputLayout contentHolder,
            @NonNull TextInputEditText content, @NonNull View addPhotoLayout, @NonNull TextView addPhotoTitle,
            @NonNull View tooltipInfo, @NonNull View imagePreviewLayout,
            @NonNull CombinationSocialImageBinding socialImageLayout, @NonNull View tooltipInfoWithImageUploaded,
            @NonNull TextView imageRequiredNote) {
        this.rootView = rootView;
        this.contentHolder = contentHolder;
        this.content = content;
        this.addPhotoLayout = addPhotoLayout;
        this.addPhotoTitle = addPhotoTitle;
        this.tooltipInfo = tooltipInfo;
        this.imagePreviewLayout = imagePreviewLayout;
        this.socialImageLayout = socialImageLayout;
        this.tooltipInfoWithImageUploaded = tooltipInfoWithImageUploaded;
        this.imageRequiredNote = imageRequiredNote;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CombinationContentBinding bind(@NonNull View rootView) {
        int id;
        // Any break leaves id naming the view just looked up, and the code after the block turns
        // it into the resource name in the exception message. With nine lookups in a fixed order,
        // only the first missing view is ever reported.
        missingId: {
            id = R.id.content_holder;
            TextInputLayout contentHolder = ViewBindings.findChildViewById(rootView, id);
            if (contentHolder == null) {
                break missingId;
            }
            id = R.id.content;
            // The generic lookup takes TextInputEditText from the variable's type, so a view of
            // another class under this id fails here with ClassCastException rather than the
            // missing-view error.
            TextInputEditText content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.add_photo_layout;
            View addPhotoLayout = ViewBindings.findChildViewById(rootView, id);
            if (addPhotoLayout == null) {
                break missingId;
            }
            id = R.id.add_photo_title;
            TextView addPhotoTitle = ViewBindings.findChildViewById(rootView, id);
            if (addPhotoTitle == null) {
                break missingId;
            }
            id = R.id.tooltip_info;
            View tooltipInfo = ViewBindings.findChildViewById(rootView, id);
            if (tooltipInfo == null) {
                break missingId;
            }
            id = R.id.image_preview_layout;
            View imagePreviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (imagePreviewLayout == null) {
                break missingId;
            }
            // Typed as a plain View because it only serves as the root handed to the nested
            // binding.
            id = R.id.social_image_layout;
            View socialImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (socialImageLayout == null) {
                break missingId;
            }
            // A view missing inside social_image_layout makes this call throw with that inner id,
            // before tooltip_info_with_image_uploaded and image_required_note are checked.
            CombinationSocialImageBinding bindingSocialImageLayout = CombinationSocialImageBinding.bind(socialImageLayout);
            id = R.id.tooltip_info_with_image_uploaded;
            View tooltipInfoWithImageUploaded = ViewBindings.findChildViewById(rootView, id);
            if (tooltipInfoWithImageUploaded == null) {
                break missingId;
            }
            id = R.id.image_required_note;
            TextView imageRequiredNote = ViewBindings.findChildViewById(rootView, id);
            if (imageRequiredNote == null) {
                break missingId;
            }
            // rootView is passed through without a cast, so getRoot returns exactly the view given
            // to bind.
            return new CombinationContentBinding(rootView, contentHolder, content, addPhotoLayout, addPhotoTitle,
                    tooltipInfo, imagePreviewLayout, bindingSocialImageLayout, tooltipInfoWithImageUploaded,
                    imageRequiredNote);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

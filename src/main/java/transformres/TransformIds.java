package transformres;

import com.melvevex.toolkit.R;

/**
 * The view ids of the photo editor's transform panel layout that its panel looks up.
 */
public final class TransformIds {
    public static final int rotationSlider = R.id.imgly_transform_rotation_slider;
    public static final int horizontalFlip = R.id.imgly_transform_horizontal_flip;
    public static final int verticalFlip = R.id.imgly_transform_vertical_flip;

    private TransformIds() {}
}

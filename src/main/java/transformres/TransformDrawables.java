package transformres;

import com.melvevex.toolkit.R;

/**
 * The icons of the photo editor's transform panel.
 */
public final class TransformDrawables {
    public static final int horizontalFlip = R.drawable.imgly_icon_flip_horizontal;
    public static final int verticalFlip = R.drawable.imgly_icon_flip_vertical;

    private TransformDrawables() {}
}

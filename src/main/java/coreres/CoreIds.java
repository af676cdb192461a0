package coreres;

import com.melvevex.toolkit.R;

/**
 * The view ids of the photo editor's layouts (the tool panels' lists, the editor's image view) that its panels look up.
 */
public final class CoreIds {
    public static final int itemList = R.id.imgly_item_list;
    public static final int imageViewerContainer = R.id.imgly_image_viewer_container;

    private CoreIds() {}
}

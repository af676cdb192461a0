package coreres;

import com.melvevex.toolkit.R;

/**
 * The view ids shared by the photo editor's tool panel layouts that their panels look up.
 */
public final class CoreIds {
    public static final int itemList = R.id.imgly_item_list;

    private CoreIds() {}
}

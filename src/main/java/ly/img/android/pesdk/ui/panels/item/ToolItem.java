/*
 * Non-selectable list entry for a tool, drawn with the tool layout and DefaultViewHolder. Its id,
 * name and image are stored and parceled by AbstractIdItem, since this class adds no fields.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

import unnamed.TextStickerCreator;

public class ToolItem extends AbstractIdItem {

    /**
     * Android's Parcelable support looks this factory up by the field name CREATOR; the byte
     * argument goes to the shared TextStickerCreator.
     */
    public static final Parcelable.Creator<ToolItem> CREATOR = new TextStickerCreator((byte) 10);

    @Override
    public final Class getViewHolderClass() {
        return DefaultViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_tool;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    public ToolItem(int id, String name, ImageSource image) {
        super(id, name, image);
    }

    public ToolItem(Parcel in) {
        super(in);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

}

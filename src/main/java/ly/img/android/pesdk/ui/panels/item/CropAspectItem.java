/*
 * A crop aspect-ratio list entry. When no text was given, it derives its label from the matching
 * AspectRatio config, and it is selectable except for reset entries.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.AspectRatio;
import configs.ConfigCollection;
import ly.img.android.pesdk.ui.viewholder.CropViewHolder;

import unnamed.ColorFillSourceCreator;

public class CropAspectItem extends AbstractIdItem {

    @Override
    public Class getViewHolderClass() {
        return CropViewHolder.class;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.imgly_list_item_crop;
    }

    public CropAspectItem(String id, String text, ImageSource imageSource) {
        super(id, text, imageSource);
    }

    public CropAspectItem(String id, int imageResId) {
        super(id, imageResId);
    }

    public CropAspectItem(int titleResId, String id, ImageSource imageSource) {
        super(titleResId, id, imageSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSelectable() {
        // CropResetItem instances report false; every other crop item, including CropMaskItem,
        // reports true.
        return !(this instanceof CropResetItem);
    }

    public String getLabel(ConfigCollection config) {
        if (getText() == null) {
            // findConfig's result is cast to AspectRatio, so the matching config must be one.
            AspectRatio asset = (AspectRatio) findConfig(config);
            if (asset != null) {
                // The label is cached in text, so later calls skip the lookup; integer sides 16
                // and 9 give "16 : 9". If no config is found, null is returned and the lookup
                // repeats on the next call.
                this.text = asset.aspectWidth + " : " + asset.aspectHeight;
            }
        }
        return this.text;
    }

    public static final Parcelable.Creator<CropAspectItem> CREATOR = new ColorFillSourceCreator((byte) 17);

    public CropAspectItem(Parcel in) {
        super(in);
    }
}

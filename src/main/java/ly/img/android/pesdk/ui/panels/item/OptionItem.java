/*
 * Base for option buttons: it adds an integer optionId to the title and image held by
 * AbstractItem. It writes that id after the parent's fields when parceling and reads it back at
 * the same point. Subclasses override layout, selection and thumbnail behaviour.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

import unnamed.ItemCreator;
import unnamed.ResourceHolder;

/**
 * Option item that contains different IDs depending on the option
 */
public class OptionItem extends AbstractItem {

    public static final Parcelable.Creator<OptionItem> CREATOR = new ItemCreator((byte) 5);

    public int optionId;

    /**
     * Passes the title resource id on to AbstractItem unresolved, unlike the three-argument
     * constructor below.
     */
    public OptionItem(int id, int titleRes) {
        super(titleRes);
        this.optionId = id;
    }

    public OptionItem(int id, int titleRes, ImageSource image) {
        // Resolves the title resource to text right away through the shared ResourceHolder, so the
        // stored name is fixed at construction.
        super(ResourceHolder.getInstance().getString(titleRes), image);
        this.optionId = id;
    }

    @Override
    public Class getViewHolderClass() {
        return DefaultViewHolder.class;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.imgly_list_item_option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Identity only: two options with the same optionId and title are still unequal.
        return o == this;
    }

    @Override
    public boolean isSelectable() {
        // Every OptionItem can be selected except instances of ObviLixColorOptionItem.
        return !(this instanceof ObviLixColorOptionItem);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields; the Parcel constructor reads it at the same point, so
        // the two must change together.
        dest.writeInt(this.optionId);
    }

    public OptionItem(Parcel in) {
        super(in);
        this.optionId = in.readInt();
    }

    /**
     * Leaves optionId at 0, as does the name-and-image constructor below.
     */
    public OptionItem() {
    }

    public OptionItem(String name, ImageSource image) {
        super(name, image);
    }
}

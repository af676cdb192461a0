package ly.img.android.pesdk.ui.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;

import unnamed.ResourceHolder;
import unnamed.TitleDataCreator;

public class TitleData extends AbstractAsset {
    /**
     * The id of the title resource that contains the title text
     */
    public int titleResId;
    /**
     * The title as a string
     */
    public String title;

    /**
     * Constructor of TitleData
     *
     * @param identifier of the data
     * @param titleResId to an title that contains a String
     */
    public TitleData(String identifier, int titleResId) {
        super(identifier);
        this.titleResId = titleResId;
        // Resolved once here; changing titleResId later does not update title.
        this.title = ResourceHolder.getInstance().getString(titleResId);
    }

    @Override
    public final Class getConfigType() {
        return TitleData.class;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TitleData> CREATOR = new TitleDataCreator((byte) 7);

    public TitleData(Parcel source) {
        super(source);
        this.titleResId = source.readInt();
        this.title = source.readString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        super.writeToParcel(dest, i);
        dest.writeInt(titleResId);
        dest.writeString(title);
    }
}

/*
 * Describes a tool panel as a parcelable asset. dataClass names the panel class, and createPanel
 * instantiates it reflectively with a StateHandler. The parcel code writes the base asset fields
 * and then dataClass, and the Parcel constructor reads them back in that same order.
 */
package ly.img.android.pesdk.ui.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

import unnamed.PanelDataCreator;

public class PanelData extends AbstractAsset implements AdapterItem {

    /**
     * Must be set before createPanel is called; a null value throws NullPointerException there,
     * because only reflective failures are caught.
     */
    public Class dataClass;


    public PanelData(String identifier) {
        super(identifier);
    }

    /** The tool's panel, made through its panel class's (StateHandler) constructor; null when that class is absent. */
    @Override
    public AbstractToolPanel createPanel(StateHandler stateHandler) {
        try {
            // A panel constructor that itself throws surfaces as InvocationTargetException, a
            // ReflectiveOperationException, so it also yields null.
            return (AbstractToolPanel) dataClass.getConstructor(StateHandler.class).newInstance(stateHandler);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Override
    public final Class getConfigType() {
        return PanelData.class;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PanelData> CREATOR = new PanelDataCreator((byte) 12);

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        super.writeToParcel(dest, i);
        dest.writeSerializable(dataClass);
    }

    public PanelData(Parcel source) {
        super(source);
        dataClass = (Class) source.readSerializable();
    }
}

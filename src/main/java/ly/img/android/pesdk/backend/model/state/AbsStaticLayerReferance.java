/*
 * Records the runtime class of a Settings object and carries it through a Parcel, so that
 * findLayerSettings can later fetch the settings model of that class from a StateHolder. It
 * reports itself as disabled, not touchable and without a name, and its createLayer returns null.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.layer.base.BaseLayer;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

import app.state2.StateHolder;

public class AbsStaticLayerReferance extends AbsLayerSettings {


  public static final Parcelable.Creator<AbsStaticLayerReferance> CREATOR = new Creator<AbsStaticLayerReferance>() {
    @Override
    public AbsStaticLayerReferance createFromParcel(Parcel in) {
      return new AbsStaticLayerReferance(in);
    }

    @Override
    public AbsStaticLayerReferance[] newArray(int size) {
      return new AbsStaticLayerReferance[size];
    }
  };

  private Class layerClass;

  @Override
  public boolean isEnabled() {
    return false;
  }

  AbsStaticLayerReferance(Settings clazz) {
    super();
    // Stores the runtime class of the argument, so a subclass instance records the subclass.
    layerClass = clazz.getClass();
  }

  protected AbsStaticLayerReferance(Parcel in) {
    super(in);
    // The class is read after the superclass data, matching the order in writeToParcel.
    layerClass = (Class) in.readSerializable();
  }

  @Override
  protected BaseLayer createLayer() {
    return null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String getLayerName() {
    return null;
  }

  @Override
  public float getAspectRatio() {
    return 1f;
  }

  @Override
  public boolean isTouchable() {
    return false;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeSerializable(layerClass);
  }

  public AbsLayerSettings findLayerSettings(StateHolder stateHolder) {
    // Returns whatever model the holder gives for the stored class, cast to AbsLayerSettings.
    return (AbsLayerSettings) stateHolder.getSettingsModel(layerClass);
  }
}

package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

public abstract class AbsUILayerState extends AbsLayerSettings {
  public AbsUILayerState() {
    // The base constructor ignores this argument.
    super(Enum.class);
  }

  protected AbsUILayerState(Parcel in) {
    super(in);
  }

  @Override
  public boolean isUiLayer() {
    return true;
  }

  /**
   * Same flow as the base version, except that selection is reported to the layer list through t0
   * instead of w0.
   */
  @Override
  protected void setSelectedInternal(boolean newVal, boolean reflectToLayerList) {
    if (selected != newVal) {
      selected = newVal;

      if (newVal) {
        Integer modeId = getModeId();
        if (modeId != null) {
          m(EditorShowState.class).I0(modeId);
        }
        if (reflectToLayerList) {
          getLayerList().t0(this);
        }
        getLayer().w();
      } else {
        if (reflectToLayerList) {
          getLayerList().e0(this);
        }
        getLayer().D();
      }
    }
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
  }
}

/*
 * Base for UI-only layer settings: isUiLayer reports true, and selection is reported to the layer
 * list as the active layer. The mode id and the onActivated and onDeactivated calls follow the
 * base flow.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

public abstract class AbsUILayerState extends AbsLayerSettings {
  public AbsUILayerState() {
    // The base constructor that takes a class does nothing with the argument.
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
   * Same flow as the base version, except that selection is reported to the layer list through setActiveLayer
   * instead of setSelectedLayer.
   */
  @Override
  protected void setSelectedInternal(boolean newVal, boolean reflectToLayerList) {
    if (selected != newVal) {
      selected = newVal;

      if (newVal) {
        Integer modeId = getModeId();
        if (modeId != null) {
          ((EditorShowState) getState(EditorShowState.class)).setSelectedLayerId(modeId);
        }
        if (reflectToLayerList) {
          getLayerList().setActiveLayer(this);
        }
        getLayer().onActivated();
      } else {
        if (reflectToLayerList) {
          getLayerList().deselectLayer(this);
        }
        getLayer().onDeactivated();
      }
    }
  }

  @Override
  public void setSelected(boolean selected) {
    // Goes through the base setSelected, which passes reflectToLayerList as true and so reaches
    // the override above.
    super.setSelected(selected);
  }
}

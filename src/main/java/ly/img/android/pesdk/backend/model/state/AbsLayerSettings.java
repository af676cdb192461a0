package ly.img.android.pesdk.backend.model.state;

import android.graphics.Rect;
import android.os.Parcel;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.layer.base.BaseLayer;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.StateObject;
import ly.img.android.pesdk.utils.TransformedMotionEvent;

import app.state2.StateHolder;

public abstract class AbsLayerSettings extends ImglySettings {
  /**
   * Placeholder returned instead of a missing layer, so callers can call layer methods without
   * null checks. Every query answers false and every action does nothing.
   */
  protected static final BaseLayer NO_LAYER = new BaseLayer() {

    @Override
    public boolean willDrawUi() {
      return false;
    }

    @Override
    public boolean onDetachedFromUI() {
      return false;
    }

    @Override
    public void setDisplayRect(Rect rect) {

    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public boolean doRespondOnClick(TransformedMotionEvent event) {
      return false;
    }

    @Override
    public void onMotionEvent(TransformedMotionEvent event) {

    }

    @Override
    public void onDeactivated() {

    }

    @Override
    public void onActivated() {

    }

    @Override
    public boolean onAttachedToUI() {
      return false;
    }

    @Override
    public boolean isRelativeToCrop() {
      return false;
    }
  };

  private LayerListSettings layerList = null;
  protected volatile BaseLayer layer = null;
  /**
   * Fair lock, taken only around layer creation in getLayer.
   */
  protected Lock layerLock = new ReentrantLock(true);
  private boolean hidden = false;

  public boolean selected = false;

  public AbsLayerSettings() {
  }

  /**
   * The argument is ignored; this behaves like the no-argument constructor.
   */
  public AbsLayerSettings(Class settingsClass) {
  }

  protected AbsLayerSettings(Parcel in) {
    super(in);
  }


  public void addToLayerList() {
    getLayerList().addLayer(this);
  }

  public void updateLayerList() {
    getLayerList().invalidatePreview();
  }


  public boolean isUiLayer() {
    return false;
  }


  /**
   * Create the layer.
   *
   * @return the layer
   */
  protected abstract BaseLayer createLayer() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

  /**
   * A StateHandler goes to attach(), any other non-null holder goes to attachToStateList(), and null is ignored.
   */
  protected void addSettingsInternal(StateHolder stateHolder) {
    if (stateHolder instanceof StateHandler) {
      super.attach((StateHandler) stateHolder);
    } else if (stateHolder != null) {
      super.attachToStateList(stateHolder);
    }
  }

  /**
   * This will create the Layer. But is Thread safe.
   *
   * @return return the current Layer
   */
  public final BaseLayer getLayer() {
    // Double-checked creation: the unlocked check skips locking once a layer exists, and the check
    // under the lock keeps a thread that waited from creating a second one.
    if (layer == null && isAttachedToHandler()) {
      try {
        // Editor bounds are read before the lock is taken, so a StateObject.DetachedStateException thrown here never leaves
        // the lock held.
        EditorShowState editorShowState = (EditorShowState) getState(EditorShowState.class);

        Rect bounds = editorShowState.getPreviewRect();
        Rect imageRect = editorShowState.getImageRect();

        layerLock.lock();
        if (layer != null) {
          layerLock.unlock();
          return layer;
        }
        BaseLayer layer;
        try {


          layer = createLayer();

          // Only the thread that created the layer sizes it, and only when the editor bounds are
          // wider than one pixel. Otherwise the layer gets no size here.
          if (bounds.width() > 1) {
            layer.setSize(imageRect.width(), imageRect.height());
            layer.setDisplayRect(bounds);
          }

          this.layer = layer;


        } catch (StateObject.DetachedStateException e) {
          // On failure the field stays null, so the next call tries to create the layer again.
          return NO_LAYER;
        } catch (Exception e) {
          e.printStackTrace();
          return NO_LAYER;
        } finally {
          layerLock.unlock();
        }

        return layer;
      } catch (StateObject.DetachedStateException e) {
        return NO_LAYER;
      }
    } else if (layer == null) {
      // No layer is created while isAttachedToHandler() is false; callers get the placeholder.
      return NO_LAYER;
    }
    return layer;
  }

  public BaseLayer getCachedLayer() {
    return layer;
  }


  public LayerListSettings getLayerList() {
    if (layerList == null) {
      this.layerList = (LayerListSettings) getState(LayerListSettings.class);
    }
    return layerList;
  }


  public abstract String getLayerName();

  public float getAspectRatio() {
    return 1f;
  }


  /**
   * Change the current selected state and notify the layer.
   * The layer list is only updated if reflectToLayerList is true.
   */
  protected void setSelectedInternal(boolean newVal, boolean reflectToLayerList) {
    // Repeated calls with the same value do nothing, so layer callbacks fire only on real changes.
    if (selected != newVal) {
      selected = newVal;

      if (newVal) {
        // The editor mode is switched before the layer list and the layer are told.
        Integer modeId = getModeId();
        if (modeId != null) {
          ((EditorShowState) getState(EditorShowState.class)).setSelectedLayerId(modeId);
        }
        if (reflectToLayerList) {
          getLayerList().setSelectedLayer(this);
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


  /**
   * Calls {@link BaseLayer#onAttachedToUI()} internally
   */
  protected void onLayerResume() {
    if (isAttachedToHandler()) {
      getLayer().onAttachedToUI();
    }
  }

  /**
   * Calls {@link BaseLayer#onDetachedFromUI()} internally
   */
  protected void onLayerPause() {
    if (isAttachedToHandler()) {
      getLayer().onDetachedFromUI();
    }
  }

  /**
   * Set this as selected.<br>
   * This will also reflect this change at the layer list, so there can be only one
   *
   * @param selected the new selected state
   */
  public void setSelected(boolean selected) {
    setSelectedInternal(selected, true);
  }

  public boolean isSelectable() {
    return true;
  }

  /**
   * Get this current selected state, this will ask the layer list.
   *
   * @return Return true if this settings work on the selected layer.
   */
  public final boolean isFocused() {
    return getLayerList().getSelectedLayer() == this;
  }


  /**
   * Return the current hidden state.
   *
   * @return return the current hidden state
   */
  public final boolean isHidden() {
    return hidden;
  }

  public abstract boolean isTouchable();

  /**
   * Return the Id of the mode that must be active while this layer is selected.
   *
   * @return The mode Id that should be active. can be null.
   */
  public Integer getModeId() {
    return null;
  }

  /**
   * Only reset the layer.
   */
  protected void resetLayer() {
    // The next getLayer call builds a new layer. The old one is not paused or released here.
    this.layer = null;
  }

  /**
   * Sets the hidden state of the settings.
   *
   * @param hide true if layer should be hidden
   */
  public void setHidden(boolean hide) {
    this.hidden = hide;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }
}

package ly.img.android.pesdk.backend.model.state;

import android.graphics.Rect;
import android.os.Parcel;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.layer.base.j_2;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.c_2;
import ly.img.android.pesdk.backend.model.state.manager.d_2;
import ly.img.android.pesdk.utils.y0_2;

import app.state2.StateHolder;

public abstract class AbsLayerSettings extends ImglySettings {
  /**
   * Placeholder returned instead of a missing layer, so callers can call layer methods without
   * null checks. Every query answers false and every action does nothing.
   */
  protected static final j_2 NO_LAYER = new j_2() {

    @Override
    public boolean B() {
      return false;
    }

    @Override
    public boolean v() {
      return false;
    }

    @Override
    public void C(Rect rect) {

    }

    @Override
    public void A(int i, int i1) {

    }

    @Override
    public boolean E(y0_2 event) {
      return false;
    }

    @Override
    public void y(y0_2 event) {

    }

    @Override
    public void D() {

    }

    @Override
    public void w() {

    }

    @Override
    public boolean x() {
      return false;
    }

    @Override
    public boolean u() {
      return false;
    }
  };

  private LayerListSettings layerList = null;
  protected j_2 layer = null;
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
    M0(LayerListSettings.class).c0(this);
  }

  public void updateLayerList() {
    getLayerList().d0();
  }


  public boolean isUiLayer() {
    return false;
  }


  /**
   * Create the layer.
   *
   * @return the layer
   */
  protected abstract j_2 createLayer() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

  /**
   * A c_2 handler goes to v(), any other non-null holder goes to w(), and null is ignored.
   */
  protected void addSettingsInternal(StateHolder stateHolder) {
    if (stateHolder instanceof c_2) {
      super.v((c_2) stateHolder);
    } else if (stateHolder != null) {
      super.w(stateHolder);
    }
  }

  /**
   * This will create the Layer. But is Thread safe.
   *
   * @return return the current Layer
   */
  public final j_2 getLayer() {
    // Double-checked creation: the unlocked check skips locking once a layer exists, and the check
    // under the lock keeps a thread that waited from creating a second one.
    if (layer == null && s()) {
      try {
        // Editor bounds are read before the lock is taken, so a d_2.d_3 thrown here never leaves
        // the lock held.
        EditorShowState editorShowState = m(EditorShowState.class);

        Rect bounds = editorShowState.P();
        Rect imageRect = editorShowState.T();

        layerLock.lock();
        if (layer != null) {
          layerLock.unlock();
          return layer;
        }
        j_2 layer;
        try {


          layer = createLayer();
          this.layer = layer;


        } catch (d_2.d_3 e) {
          // On failure the field stays null, so the next call tries to create the layer again.
          return NO_LAYER;
        } catch (Exception e) {
          e.printStackTrace();
          return NO_LAYER;
        } finally {
          layerLock.unlock();
        }

        // Only the thread that created the layer sizes it, and only when the editor bounds are
        // wider than one pixel. Otherwise the layer gets no size here.
        if (bounds.width() > 1) {
          layer.A(imageRect.width(), imageRect.height());
          layer.C(bounds);
        }

        return layer;
      } catch (d_2.d_3 e) {
        return NO_LAYER;
      }
    } else if (layer == null) {
      // No layer is created while s() is false; callers get the placeholder.
      return NO_LAYER;
    }
    return layer;
  }

  public j_2 getCachedLayer() {
    return layer;
  }


  public LayerListSettings getLayerList() {
    if (layerList == null) {
      this.layerList = M0(LayerListSettings.class);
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
          m(EditorShowState.class).I0(modeId);
        }
        if (reflectToLayerList) {
          getLayerList().w0(this);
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


  /**
   * Calls {@link j_2#x()} internally
   */
  protected void onLayerResume() {
    if (s()) {
      getLayer().x();
    }
  }

  /**
   * Calls {@link j_2#v()} internally
   */
  protected void onLayerPause() {
    if (s()) {
      getLayer().v();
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
    return getLayerList().f0() == this;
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

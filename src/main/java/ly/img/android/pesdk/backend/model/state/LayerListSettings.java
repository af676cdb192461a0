/*
 * Holds the editor's ordered stack of layer settings, where the last entry counts as the top
 * layer, along with the selected layer, the active layer and the canvas background colour. onInit
 * builds the stack. With a state handler, it puts the first group of settings at the front,
 * resolves parcelled references, drops stale duplicates and appends any missing second-group
 * settings, then attaches and resumes the layers. Structural changes take the write lock, and
 * layer callbacks such as onLayerResume and onLayerPause run after it is released, as do the
 * LAYER_LIST events. Parcelling writes touchable layers as references, which onInit turns back
 * into live settings.
 */
package ly.img.android.pesdk.backend.model.state;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ly.img.android.pesdk.backend.layer.base.BaseLayer;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.RevertibleField;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;

import resources.AppContext;
import resources.AppResources;
import resources.DefaultColors;
import resources.ThemeAttrs;

import states.LayerSettingsList;
import app.state2.StateHolder;

public class LayerListSettings extends ImglySettings {
  /**
   * Rebuilds instances through the parcel constructor, which reads fields in the same order
   * writeToParcel wrote them.
   */
  public static final Parcelable.Creator<LayerListSettings> CREATOR = new Parcelable.Creator<LayerListSettings>() {
    @Override
    public LayerListSettings createFromParcel(Parcel in) {
      return new LayerListSettings(in);
    }

    @Override
    public LayerListSettings[] newArray(int size) {
      return new LayerListSettings[size];
    }
  };
  /**
   * Layer picked for editing; getActiveOrSelectedLayer only falls back to it when activeLayer is
   * null.
   */
  private AbsLayerSettings selectedLayer;
  /**
   * UI-level layer state that takes precedence over selectedLayer while it is non-null; it is
   * cleared by deselectLayer or setActiveLayer(null).
   */
  private AbsUILayerState activeLayer;
  /**
   * Reverted as a whole list by the settings-list strategy; it stays null until onInit or the
   * parcel constructor creates it.
   */
  @RevertibleField(strategy = RevertStrategy.SETTINGS_LIST_REVERT)
  private LayerSettingsList layerSettingsList = null;
  /**
   * Canvas colour as red, green, blue and alpha floats from 0 to 1; it is null until
   * setBackgroundColor or applyThemeBackgroundColor runs.
   */
  private float[] backgroundColor = null;
  /**
   * True only after an explicit setBackgroundColor call; the theme path resets it, so a theme
   * colour never counts as chosen.
   */
  private boolean backgroundColorSet;
  /**
   * Guards the structure of layerSettingsList: writers insert, remove or replace entries, while
   * readers iterate or copy.
   */
  private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
  private Lock readLock = rwLock.readLock();
  private Lock writeLock = rwLock.writeLock();
  private volatile boolean pendingUpdate = false;
  private volatile boolean pendingRefresh = false;
  private Bitmap cachedBitmap = null;

  /**
   * Starts without a colour, so onInit picks up the theme's canvas colour.
   */
  public LayerListSettings() {
    backgroundColor = null;
    backgroundColorSet = false;
  }

  @SuppressWarnings("unchecked")
  protected LayerListSettings(Parcel in) {
    // Reads the layer list, the colour array and then the flag byte, matching writeToParcel;
    // entries may still be AbsStaticLayerReferance objects until onInit resolves them.
    super(in);
    layerSettingsList = new LayerSettingsList(this);
    in.readList(layerSettingsList, AbsLayerSettings.class.getClassLoader());
    backgroundColor = in.createFloatArray();
    backgroundColorSet = in.readByte() == 1;
  }

  @Override
  protected void onInit() {
    super.onInit();

    StateHolder stateHolder = getParent();
    // Already filled when restored from a parcel, so only a fresh instance gets an empty list
    // here.
    if (layerSettingsList == null) {
      layerSettingsList = new LayerSettingsList(this);
    }

    StateHandler stateHandler = getStateHandler();
    // With a state handler the full rebuild runs; without one, each existing entry is only
    // resolved, attached and resumed by prepareLayer.
    if (stateHandler != null) {
      // A lookup that finds nothing yields null, and such slots are skipped below.
      AbsLayerSettings[] normal = new AbsLayerSettings[]{
          (AbsLayerSettings) stateHandler.findSettings("ly.img.android.pesdk.backend.model.state.ColorPipetteState",
              AbsLayerSettings.class),
          (AbsLayerSettings) stateHandler.findSettings("ly.img.android.pesdk.backend.model.state.FocusSettings",
              AbsLayerSettings.class),
          (AbsLayerSettings) stateHandler.findSettings("ly.img.android.pesdk.backend.model.state.OverlaySettings",
              AbsLayerSettings.class),
          (AbsLayerSettings) stateHandler.findSettings("ly.img.android.pesdk.backend.model.state.TransformSettings",
              AbsLayerSettings.class),
      };
      AbsLayerSettings[] secure = new AbsLayerSettings[]{
          (AbsLayerSettings) stateHandler.findSettings("ly.img.android.pesdk.backend.model.state.FrameSettings",
              AbsLayerSettings.class),
          (AbsLayerSettings) stateHandler.findSettings("ly.img.android.pesdk.backend.model.state.BrushSettings",
              AbsLayerSettings.class),
      };

      // The first group of layers is always inserted at the start of the list.
      int currentPosition = 0;
      for (AbsLayerSettings absLayerSettings : normal) {
        if (absLayerSettings != null) {
          // Each insertLayer call attaches and resumes that layer and fires ADD_LAYER and
          // LAYER_LIST for it.
          insertLayer(currentPosition, absLayerSettings);
          currentPosition++;
        }
      }

      // Resolve the remaining layers, drop stale copies of the first group and note which layers
      // of the second group are already present; missing ones are appended afterwards.
      List<AbsLayerSettings> layerSettings = getLayerList();
      // Example, with TransformSettings not found: inserting ColorPipette, Focus and Overlay ahead
      // of a parcelled [A, Focus, Brush] gives [ColorPipette, Focus, Overlay, A, Focus, Brush];
      // the loop drops the second Focus and marks Brush, so only Frame is appended.
      boolean hasSecure[] = new boolean[secure.length];
      // Scans only the entries after the freshly inserted ones; getLayerList returns the live
      // list, so set and remove here change layerSettingsList itself.
      for (; currentPosition < layerSettings.size(); currentPosition++) {
        AbsLayerSettings entry = layerSettings.get(currentPosition);
        // Touchable layers come back from the parcel as references and are swapped for the
        // matching settings found through the state handler.
        if (entry instanceof AbsStaticLayerReferance) {
          entry = ((AbsStaticLayerReferance) entry).findLayerSettings(stateHandler);
          layerSettings.set(currentPosition, entry);
        }
        entry.addSettingsInternal(stateHolder);

        for (int i = 0; i < secure.length; i++) {
          if (secure[i] == entry) {
            hasSecure[i] = true;
            break;
          }
        }

        // A first-group layer seen again is a stale copy; removing it and stepping back keeps the
        // entry that slides into this index from being skipped.
        for (int i = 0; i < normal.length; i++) {
          if (normal[i] == entry) {
            layerSettings.remove(currentPosition);
            currentPosition--;
            break;
          }
        }
      }

      for (int i = 0; i < hasSecure.length; i++) {
        if (!hasSecure[i] && secure[i] != null) {
          addLayer(secure[i]);
        }
      }

      // A null colour, or one that only came from the theme, means no colour was chosen, so the
      // current theme's canvas colour is applied again.
      if (backgroundColor == null || !backgroundColorSet) {
        applyThemeBackgroundColor();
      }
      // Runs last so that the layers appended above are resumed too.
      finishInit();
    } else {
      for (int i = 0; i < layerSettingsList.size(); i++) {
        prepareLayer(i);
      }
    }
  }

  /**
   * Ends onInit on a state handler: every layer of the list, also those read from the parcel, joins
   * the editor's UI (a layer already joined ignores the second call).
   */
  private void finishInit() {
    List<AbsLayerSettings> layers;
    // Copies under the read lock, so onLayerResume runs without holding it and over a snapshot
    // that later list changes cannot disturb.
    readLock.lock();
    try {
      layers = new ArrayList<>(layerSettingsList);
    } finally {
      readLock.unlock();
    }
    for (AbsLayerSettings layer : layers) {
      layer.onLayerResume();
    }
  }

  /**
   * Resolves a parcelled reference at index against the parent, stores it back and attaches it
   * under the write lock, then resumes it after unlocking.
   */
  private void prepareLayer(int index) {
    AbsLayerSettings layerSettings;
    writeLock.lock();
    try {
      StateHolder stateHolder = getParent();

      layerSettings = layerSettingsList.get(index);
      if (layerSettings instanceof AbsStaticLayerReferance) {
        layerSettings = ((AbsStaticLayerReferance) layerSettings)
            .findLayerSettings(stateHolder);
        layerSettingsList.set(index, layerSettings);
      }
      layerSettings.addSettingsInternal(stateHolder);
    } finally {
      writeLock.unlock();
    }
    layerSettings.onLayerResume();
  }

  /**
   * True when at least one layer reports enabled; an empty list gives false.
   */
  @Override
  public boolean isEnabled() {
    for (AbsLayerSettings layerSetting : layerSettingsList) {
      if (layerSetting.isEnabled()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Holds the read lock until unlockRead runs on the same thread, so a caller can iterate
   * getLayerList without writers changing it; each call needs exactly one matching unlockRead.
   */
  public void lockRead() {
    readLock.lock();
  }

  /**
   * Adds first, so the layer is in the list before selection marks it and publishes its id.
   */
  public LayerListSettings addAndSelectLayer(AbsLayerSettings layer) {
    addLayer(layer);
    setSelectedLayer(layer);
    return this;
  }

  /**
   * Places the layer at index at, attaches it to the parent under the write lock and resumes it
   * after unlocking; unlike addLayer, it removes no existing copy.
   */
  public LayerListSettings insertLayer(int at, AbsLayerSettings layer) {
    writeLock.lock();
    layerSettingsList.add(at, layer);
    layer.addSettingsInternal(getParent());
    writeLock.unlock();
    layer.onLayerResume();

    notifyChanged("LayerListSettings.ADD_LAYER");
    notifyChanged("LayerListSettings.LAYER_LIST");
    return this;
  }

  /**
   * Appends the layer as the new top. A touchable layer replaces the first entry of exactly the
   * same class, so this path keeps one entry per class. Any other layer first drops its own
   * earlier instance, so re-adding A to [A, B] gives [B, A]. A null layer changes nothing.
   */
  public LayerListSettings addLayer(AbsLayerSettings layer) {

    if (layer != null) {
      writeLock.lock();
      Class clazz = layer.getClass();
      if (layer.isTouchable()) {
        AbsLayerSettings foundLayerSettings = null;
        for (int i = 0, layerListSize = layerSettingsList.size(); i < layerListSize; i++) {
          AbsLayerSettings settings = layerSettingsList.get(i);
          if (settings.getClass() == clazz) {
            foundLayerSettings = settings;
            break;
          }
        }
        if (foundLayerSettings != null) {
          layerSettingsList.remove(foundLayerSettings);
        }
      } else {
        layerSettingsList.remove(layer);
      }
      layerSettingsList.add(layer);
      // Orphan layers are listed but not attached to the parent.
      if (!layer.isOrphan()) {
        layer.addSettingsInternal(getParent());
      }
      writeLock.unlock();
      layer.onLayerResume();

      notifyChanged("LayerListSettings.ADD_LAYER");
      notifyChanged("LayerListSettings.LAYER_LIST");
    }
    return this;
  }

  /**
   * Moves a listed layer to the end, making it the top layer. BRING_TO_FRONT fires for any
   * non-null layer, but LAYER_LIST fires only after a move: with [A, B, C], passing A gives [B, C,
   * A], while passing C or an unlisted layer leaves the list as it is.
   */
  public LayerListSettings bringToFront(AbsLayerSettings layer) {

    if (layer != null) {
      notifyChanged("LayerListSettings.BRING_TO_FRONT");
      boolean changed = false;
      writeLock.lock();
      try {
        int index = layerSettingsList.lastIndexOf(layer);

        // Move only if it isn't the top layer
        if (index >= 0 && index != layerSettingsList.lastIndex()) {
          layerSettingsList.remove(layer);
          layerSettingsList.add(layer);
          changed = true;
        }
      } finally {
        writeLock.unlock();
      }

      if (changed) {
        notifyChanged("LayerListSettings.LAYER_LIST");
      }
    }
    return this;
  }

  /**
   * Only fires PREVIEW_DIRTY; the list is not touched.
   */
  public void invalidatePreview() {
    notifyChanged("LayerListSettings.PREVIEW_DIRTY");
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * UI layers are left out, touchable layers are written as AbsStaticLayerReferance objects that
   * onInit resolves again, and all other layers are written as they are.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    readLock.lock();
    try {
      List<AbsLayerSettings> lastSettingList = new ArrayList<>(layerSettingsList.size());
      for (int i = 0; i < layerSettingsList.size(); i++) {
        AbsLayerSettings settings = layerSettingsList.get(i);
        if (!settings.isUiLayer()) {
          if (settings.isTouchable()) {
            lastSettingList.add(new AbsStaticLayerReferance(settings));
          } else {
            lastSettingList.add(settings);
          }
        }
      }
      // The order must match the parcel constructor: list, colour array, then flag byte.
      dest.writeList(lastSettingList);
      dest.writeFloatArray(backgroundColor);
      dest.writeByte(backgroundColorSet ? (byte) 1 : 0);
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Checks the active layer first. Clearing it re-runs setSelectedLayer with the unchanged
   * selection, which, when a layer is selected, takes the reselect branch and republishes its id.
   * Otherwise a matching selected layer is cleared. Returns false when the layer is neither active
   * nor selected.
   */
  public boolean deselectLayer(AbsLayerSettings layer) {
    if (activeLayer == layer) {
      activeLayer = null;
      notifyChanged("LayerListSettings.ACTIVE_LAYER");
      setSelectedLayer(selectedLayer);
      return true;
    } else if (selectedLayer == layer) {
      setSelectedLayer(null);
      notifyChanged("LayerListSettings.SELECTED_LAYER");
      return true;
    }
    return false;
  }

  /**
   * Equal when the classes match, the parent's fields match and the layer lists are equal; only
   * this instance's read lock is held during the comparison.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    LayerListSettings that = (LayerListSettings) o;
    try {
      readLock.lock();
      return layerSettingsList.equals(that.layerSettingsList);
    } finally {
      readLock.unlock();
    }
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + layerSettingsList.hashCode();
    return result;
  }

  public List<AbsLayerSettings> getLayerList() {
    return layerSettingsList;
  }

  /**
   * An active layer, when set, wins over the selected one.
   */
  public AbsLayerSettings getActiveOrSelectedLayer() {
    return activeLayer != null ?
        activeLayer : selectedLayer;
  }

  /**
   * Returns the stored array itself, in red, green, blue, alpha order.
   */
  public float[] getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * Rebuilds an ARGB int by scaling each component from the 0 to 1 range back to 0 to 255, so 0.2
   * gives round(51.0) = 51; backgroundColor must already be set.
   */
  public int getBackgroundColorInt() {
    return Color.argb(Math.round(255.f * backgroundColor[3]), Math.round(255.f * backgroundColor[0]),
        Math.round(255.f * backgroundColor[1]), Math.round(255.f * backgroundColor[2]));
  }

  public AbsLayerSettings getSelectedLayer() {
    return selectedLayer;
  }

  /**
   * Does nothing once a colour was set explicitly. Otherwise it reads canvasColor from the current
   * UiConfigTheme and falls back to the default canvas colour when the theme lacks it.
   */
  public void applyThemeBackgroundColor() {
    if (!backgroundColorSet) {
      UiConfigTheme stateModel = (UiConfigTheme) getState(UiConfigTheme.class);
      int themeRes = stateModel.getTheme();
      int[] attr = new int[]{ThemeAttrs.canvasColor};

      TypedArray ta = AppContext.get().obtainStyledAttributes(themeRes, attr);
      int color = ta.getColor(0, AppResources.get().getColor(DefaultColors.canvasColor));
      ta.recycle();

      setBackgroundColor(color);
      // setBackgroundColor has just set the flag to true; resetting it marks the colour as
      // theme-derived, so onInit and later calls may replace it.
      backgroundColorSet = false;
    }
  }

  /**
   * True only when the layer is the last entry; an empty list gives false.
   */
  public Boolean isTopLayer(AbsLayerSettings layer) {
    boolean result = false;
    readLock.lock();
    try {
      int index = layerSettingsList.lastIndex();
      if (index >= 0) {
        AbsLayerSettings layerSettings = layerSettingsList.get(index);
        result = layerSettings == layer;
      }
    } finally {
      readLock.unlock();
    }
    return result;
  }

  public void unlockRead() {
    readLock.unlock();
  }

  /**
   * Clears the selection if it is this layer, removes the layer under the write lock and pauses it
   * after unlocking. REMOVE_LAYER fires before the change and LAYER_LIST after it; the active
   * layer is left as it is.
   */
  public LayerListSettings removeLayer(AbsLayerSettings layer) {
    notifyChanged("LayerListSettings.REMOVE_LAYER");
    if (selectedLayer == layer) {
      setSelectedLayer(null);
    }

    writeLock.lock();
    layerSettingsList.remove(layer);
    writeLock.unlock();
    layer.onLayerPause();

    notifyChanged("LayerListSettings.LAYER_LIST");
    return this;
  }

  /**
   * Does nothing if the same state is already active. Otherwise the old state is marked unselected
   * and the new one selected; passing null publishes NO_LAYER to EditorShowState.
   */
  public LayerListSettings setActiveLayer(AbsUILayerState activeLayer) {
    if (this.activeLayer != activeLayer) {
      if (this.activeLayer != null) {
        this.activeLayer.setSelectedInternal(false, false);
      }
      this.activeLayer = activeLayer;
      if (activeLayer != null) {
        activeLayer.setSelectedInternal(true, false);
      } else {
        EditorShowState stateModel = (EditorShowState) getState(EditorShowState.class);
        stateModel.setSelectedLayerId(EditorShowState.NO_LAYER);
      }
      notifyChanged("LayerListSettings.ACTIVE_LAYER");
    }
    return this;
  }

  /**
   * Splits an ARGB int into 0 to 1 floats in red, green, blue, alpha order, so 0xFF336699 gives
   * [0.2, 0.4, 0.6, 1.0], and marks the colour as explicitly chosen.
   */
  public LayerListSettings setBackgroundColor(int color) {
    backgroundColor = new float[4];
    backgroundColor[0] = Color.red(color) / 255.f;
    backgroundColor[1] = Color.green(color) / 255.f;
    backgroundColor[2] = Color.blue(color) / 255.f;
    backgroundColor[3] = Color.alpha(color) / 255.f;
    backgroundColorSet = true;
    notifyChanged("LayerListSettings.BACKGROUND_COLOR");
    return this;
  }

  /*
   * Called when the image rect is changed
   */
  void updateLayers(EditorShowState state) {
    // Under the read lock, gives each layer's BaseLayer the size of the image rect and uses the
    // preview rect as its display rect; ImageRectTask and the IMAGE_RECT handler call this on the
    // main thread.
    readLock.lock();
    try {
      Rect displayRect = state.getPreviewRect();
      for (AbsLayerSettings layer : layerSettingsList) {
        BaseLayer baseLayer = layer.getLayer();

        Rect dstRect = state.getImageRect();
        baseLayer.setSize(dstRect.width(), dstRect.height());

        baseLayer.setDisplayRect(displayRect);
      }
    } finally {
      readLock.unlock();
    }
  }

  /**
   * A new value unselects the old layer, selects the new one, publishes NO_LAYER when clearing,
   * and fires SELECTED_LAYER. Passing the current non-null layer again instead republishes its
   * mode id, or NO_LAYER when it has none, and fires RESELECTED_LAYER. Passing null while nothing
   * is selected does nothing.
   */
  public LayerListSettings setSelectedLayer(AbsLayerSettings selectedLayer) {
    if (this.selectedLayer != selectedLayer) {
      if (this.selectedLayer != null) {
        this.selectedLayer.setSelectedInternal(false, false);
      }
      this.selectedLayer = selectedLayer;
      if (selectedLayer != null) {
        selectedLayer.setSelectedInternal(true, false);
      } else {
        EditorShowState stateModel = (EditorShowState) getState(EditorShowState.class);
        stateModel.setSelectedLayerId(EditorShowState.NO_LAYER);
      }
      notifyChanged("LayerListSettings.SELECTED_LAYER");
    } else if (selectedLayer != null) {

      Integer selectedId = selectedLayer.getModeId();
      EditorShowState stateModel = (EditorShowState) getState(EditorShowState.class);
      stateModel.setSelectedLayerId(selectedId != null ? selectedId : EditorShowState.NO_LAYER);
      notifyChanged("LayerListSettings.RESELECTED_LAYER");
    }
    return this;
  }

}

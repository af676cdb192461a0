package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import ly.img.android.pesdk.utils.WeakCallSet;

import config.ConfigFeature;
import config.ConfigType;
import keys.KeyClasses;
import parcels.ParcelTracker;
import app.state2.InteractiveLayer;
import app.state2.StateHolder;
import statekey.StateKey;

/**
 * This is the base state for the backend of the editor.
 * A StateObject can be attached to a {@link StateHandler} or to a {@link SettingsList}.
 */
public abstract class StateObject {
  /**
   * Weak, so a model does not keep its parent alive. Despite the name, the parent may be a
   * StateHandler or a SettingsList.
   */
  private WeakReference stateHandler = new WeakReference<>(null);
  /**
   * True once attached. It lets lookups tell a never-attached model from one whose parent has
   * since been collected.
   */
  private boolean attachedState = false;
  protected boolean attachedToStateList = false;
  private CallbackSet stateCallback = new CallbackSet();

  /**
   * Reads the config type written first by writeToParcel. Subclasses read their own fields after
   * this.
   */
  protected StateObject(Parcel parcel) {
    if (parcel != null) {
      ParcelTracker.track(getClass(), parcel);
      configType = (ConfigType) parcel.readSerializable();
    }
  }

  public StateObject() {

  }

  public StateObject(Class stateMap) {

  }

  /**
   * Moving to a different handler first detaches this model from the old one. attachedState stays
   * false until attach runs again.
   */
  protected void setHandler(StateHandler stateHandler) {
    StateHolder oldParentOfSettings = (StateHolder) this.stateHandler.get();
    if (oldParentOfSettings instanceof StateHandler && oldParentOfSettings != stateHandler) {
      ((StateHandler) oldParentOfSettings).detachState(this);
    }
    attachedState = false;
    this.stateHandler = new WeakReference<>(stateHandler);
  }

  /**
   * Remove an listener from the Settings instance.
   * If the Settings instance is frozen this function throws an Exception.
   *
   * @param listener the listener will be removed
   */
  public synchronized void removeCallback(InteractiveLayer listener) {
    // Unlike addCallback, removing a callback from a frozen instance throws.
    if (isFrozen()) {
      throw new RuntimeException(getClass().getName() + " is frozen and can not have an callback");
    }
    stateCallback.remove(listener);
  }

  /**
   * Add an listener to the Settings instance.
   * If the Settings instance is frozen this function does not add the listener to anything.
   * If you added an listener it get notified as soon there was an changed to the current instance.
   *
   * @param listener that will be added
   */
  public synchronized void addCallback(InteractiveLayer listener) {
    // A frozen instance silently keeps no callbacks.
    if (isFrozen()) {
      Log.w("Settings", getClass().getName() + " Object is frozen and can not have an callback");
      return;
    }
    stateCallback.addCallback(listener);
  }

  /**
   * This can be used to send a event to the anything holded by the parent handler
   * via an key.
   *
   * @param key that shall be notified
   */
  protected void notifyChanged(String key) {
    // The parent is never forced to notify here.
    notifyChangedInternal(key, false);
  }

  /**
   * Pushes the event to the {@link #getStateHandler()} and then to the callbacks of this instance.
   * Nothing happens if this instance is frozen or not attached to a {@link StateHandler}.
   *
   * @param key             event to push
   * @param mustNotifyParent passed on to the {@link StateHandler}
   */
  protected void notifyChangedInternal(String key, boolean mustNotifyParent) {
    // The handler is notified before this instance's own callbacks. A model whose parent is a
    // SettingsList notifies nobody.
    if (!isFrozen()) {
      StateHandler parent = getStateHandler();
      if (parent != null) {
        parent.notifyChangedInternal(key, mustNotifyParent);
        stateCallback.notifyCallbacks(key);
      }
    }
  }

  /**
   * Get the {@link StateHandler} if this stateClass class is it inside of one
   * or null if not.
   *
   * @return the {@link StateHandler} if exists else null
   */
  public StateHandler getStateHandler() {
    StateHolder parent = getParent();
    if (parent instanceof StateHandler) {
      return (StateHandler) parent;
    } else {
      return null;
    }
  }

  /**
   * Retrieve the {@link StateHolder} that hold this stateClass class.
   *
   * @return they parent
   */
  protected StateHolder getParent() {
    return (StateHolder) stateHandler.get();
  }

  /**
   * Returns true if this instance can not be changed. The base implementation returns false.
   *
   * @return true if it can't be changed, else false
   */
  public boolean isFrozen() {
    return false;
  }

  /**
   * UNKNOWN means unbound. Attaching or restoring from a parcel sets it.
   */
  private ConfigType configType = ConfigType.UNKNOWN;

  /**
   * Get the {@link ConfigType} this setting is configure for.
   *
   * @return the {@link ConfigType} this setting is configure for
   */
  public final ConfigType getConfigType() {
    if (configType != ConfigType.UNKNOWN) {
      return configType;
    }
    // While still UNKNOWN this needs a parent, since the call goes straight to it.
    return getParent().getConfigType();
  }

  /**
   * Same as {@link #getState(Class)} for the class of the given key.
   *
   * @param key the class that you want to retrieve
   * @return the instance
   */
  public StateObject getStateByKey(StateKey key) {
    return getState(KeyClasses.toClass(key));
  }

  /**
   * Get a stateClass instance from the parent. If the parent is no {@link StateHandler}
   * and no {@link SettingsList}, a new instance of the class is created.
   *
   * @param clazz the class that you want to retrieve
   * @return the instance
   */
  public StateObject getState(Class clazz) {
    StateHolder parent = (StateHolder) this.stateHandler.get();
    // This throws only if the model was never attached. An attached model whose parent was
    // collected falls through.
    if (parent == null && !attachedState) {
      throw new DetachedStateException();
    }
    if (parent instanceof StateHandler) {
      return ((StateHandler) parent).getState(clazz);
    }
    // Settings classes go through getSettingsModel, which for a SettingsList is the same cached
    // entry as getState.
    if (parent != null && Settings.class.isAssignableFrom(clazz)) {
      return parent.getSettingsModel(clazz);
    }
    if (parent instanceof SettingsList) {
      return ((SettingsList) parent).getState(clazz);
    }
    // Any other case returns a new, unattached instance on each call.
    try {
      return (StateObject) clazz.newInstance();
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (InstantiationException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Get a stateClass instance by its class name from the {@link StateHandler}.
   * If this instance is attached to something else, a new instance of the named class is created.
   *
   * @param stateName the class name that you want to retrieve
   * @return the instance
   */
  public StateObject getStateByName(String stateName) {
    StateHolder parent = (StateHolder) this.stateHandler.get();
    if (parent instanceof StateHandler) {
      return ((StateHandler) parent).getStateByName(stateName);
    }
    // For any parent other than a StateHandler, each call builds a new, unattached instance by
    // name. Nothing is cached.
    if (!attachedState) {
      throw new DetachedStateException();
    }

    StateObject state = null;
    try {
      state = (StateObject) Class.forName(stateName).newInstance();
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (InstantiationException e) {
      throw new RuntimeException(e);
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
    return state;
  }

  /**
   * Call this function to check if the current Configuration supports this feature
   *
   * @param feature that is tested
   * @return if this feature is supported by a configuration
   */
  protected final boolean supports(ConfigFeature feature) {
    return getConfigType().supports(feature);
  }

  /**
   * Checks if the {@link StateHandler} this instance is attached to has a state of this class.
   *
   * @param key the class to check
   * @return if it has a state with that key, false if not attached to a {@link StateHandler}
   */
  protected boolean hasStateOf(Class key) {
    StateHolder parent = (StateHolder) this.stateHandler.get();
    if (parent == null && !attachedState) {
      throw new DetachedStateException();
    }
    if (parent instanceof StateHandler) {
      return ((StateHandler) parent).hasStateOf(key);
    }
    // A SettingsList parent always answers false here.
    return false;
  }

  /**
   * Checks if the {@link StateHandler} this instance is attached to has a state with this class name.
   *
   * @param stateName the class name to check
   * @return if it has a state with that name, false if not attached to a {@link StateHandler}
   */
  protected boolean hasStateNamed(String stateName) {
    StateHolder parent = (StateHolder) this.stateHandler.get();
    if (parent == null && !attachedState) {
      throw new DetachedStateException();
    }
    if (parent instanceof StateHandler) {
      return ((StateHandler) parent).hasStateNamed(stateName);
    }
    return false;
  }

  /**
   * @return true is this settings model is attached to the {@link StateHandler}.
   */
  protected boolean isAttachedToHandler() {
    return getParent() instanceof StateHandler;
  }


  /**
   * @return Check if the current Settings is orphan.
   */
  public boolean isOrphan() {
    return stateHandler.get() == null;
  }

  /**
   * This function attaches this instance to the {@link StateHandler} given as parameter.
   * In a result the object or subclass takes the config type of the stateClass
   * handler and call the event {@link #onAttached()}.
   *
   * @param parent is the {@link StateHandler} that shall be used
   */
  protected void attach(StateHandler parent) {
    ConfigType oldConfigType = configType;
    configType = parent.getConfigType();
    // The config type can be bound only once. Attaching to a handler of another config type
    // throws.
    if (oldConfigType != ConfigType.UNKNOWN && configType != oldConfigType) {
      throw new IllegalArgumentException("Mixed Settings, found " + oldConfigType + " Settings in " + configType + " config");
    }
    stateHandler = new WeakReference<>(parent);
    attachedState = true;
    // Both hooks run before the handler registers this state through attachState.
    onAttached();
    onInit();
    parent.attachState(this);
  }

  /**
   * This function attaches this instance to the {@link SettingsList} as parameter.
   * In a result the object or subclass takes the config type of the list
   * and call the event {@link #onAttached()}.
   *
   * @param settingsList is the {@link SettingsList}
   */
  protected void attachToStateList(StateHolder settingsList) {
    ConfigType oldConfigType = configType;
    configType = settingsList.getConfigType();
    // This is the same check as in attach. The list never calls attachState, and SettingsList
    // calls afterAttach after this returns.
    if (oldConfigType != ConfigType.UNKNOWN && configType != oldConfigType) {
      throw new IllegalArgumentException("Mixed Settings, found " + oldConfigType + " Settings in " + configType + " config");
    }
    attachedToStateList = true;
    stateHandler = new WeakReference <StateHolder>(settingsList);
    attachedState = true;
    onAttached();
    onInit();
  }

  protected void onInit() {
  }

  /**
   * This function is called, if this stateClass object get the {@link #stateHandler}.
   */
  protected void onAttached() {
  }

  public void writeToParcel(Parcel dest, int flags) {
    // The config type must be written first to match the Parcel constructor. Subclasses append
    // their fields after calling this.
    ParcelTracker.untrack(getClass(), dest);
    dest.writeSerializable(configType);
  }

  private static final class CallbackSet extends WeakCallSet {

    /**
     * Every listener in the set gets the same key, in iteration order.
     */
    public void notifyCallbacks(String key) {
      Iterator iterator = iterator();
      while (iterator.hasNext()) {
        ((InteractiveLayer) iterator.next()).onStateChanged(key);
      }
    }
  }

  public static class DetachedStateException extends StateException {
  }

  public static abstract class StateException extends RuntimeException {
    StateException() {
      // This message is shared by all state exceptions. The constructor is package-private, so
      // subclasses must live in this package.
      super("This stateClass model must be attached to a StateHandler before you can call this action");
    }
  }
}

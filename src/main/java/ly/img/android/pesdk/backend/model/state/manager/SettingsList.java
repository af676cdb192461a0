package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.utils.CollectionUtils;
import ly.img.android.pesdk.utils.RenderLog;

import config.ConfigType;
import keys.KeyClasses;
import app.state2.StateHolder;
import statekey.StateKey;

/**
 * <p>This class hosts a list with Settings models {@link Settings}.
 * Settings models are used to store an editor state or to configure an editor.
 * When this list is written to a parcel, the models are stored in a temporary file
 * which is read again when the list is restored from the parcel.</p>
 * <p>
 * To get an {@link Settings} model from an SettingsList instance
 * @see #getSettingsModel(Class) .
 * If an {@link Settings} class is not added to this instance yet, {@link #getSettingsModel(Class)} creates a new
 * instance with its default constructor.
 * </p>
 * <p>
 * The list is made for one config type only. It is not possible to attach a Settings model
 * that is already configured for another config type.
 */
public class SettingsList implements Parcelable, StateHolder, Closeable {

  /**
   * A single fair lock shared by every list, so parcel writes, parcel restores and releases of any
   * lists never interleave. Fair mode hands the lock over in arrival order.
   */
  protected static final Lock lock = new ReentrantLock(true);
  public static boolean debugCreatorTrace = false;

  /**
   * State names recorded by the collection tracker while a list was written. They arrive through
   * the parcel and are released and cleared in release().
   */
  protected final HashSet stateNames = new HashSet<>();

  /**
   * if set, the state names tracked while writing this list to a parcel are written with it
   */
  private boolean collecting = false;

  /**
   * Whether the editor checks this configuration before it starts.
   */
  protected boolean verifyConfig = false;

  /**
   * All state models held by this instance, mapped by their key class
   */
  protected Map states;

  /**
   * the configuration type of this list
   */
  private final ConfigType config;
  /**
   * Starts at one for the creator. release() only deletes the temporary file once this drops to
   * zero or below.
   */
  private final AtomicInteger refCount = new AtomicInteger(1);
  private boolean released = false;
  private File tempFile = null;

  public String creatorTrace = "Set SettingsList.DEBUG_SETTINGS_LIST_CREATOR = true, to get a creator StackTrace.";

  protected SettingsList(ConfigType config) {
    if (debugCreatorTrace) {
      creatorTrace = RenderLog.creatorStackTrace();
    }

    this.config = config;
    states = new ConcurrentHashMap<>();
    ImglyEventDispatcher.register(this);
  }

  /**
   * The given map is used as is, not copied, and this list is not registered with the event
   * dispatcher, unlike the config-only constructor.
   */
  protected SettingsList(ConfigType config, Map settingsModels) {
    if (debugCreatorTrace) {
      creatorTrace = RenderLog.creatorStackTrace();
    }

    this.config = config;
    this.states = settingsModels;
  }

  protected SettingsList(Parcel in) {
    if (debugCreatorTrace) {
      creatorTrace = RenderLog.creatorStackTrace();
    }

    // The read order must match writeToParcel: config type, then temp file, collecting flag, name
    // count and names.
    config = (ConfigType) in.readSerializable();

    Parcel recycle = Parcel.obtain();
    lock.lock();
    FileInputStream fileInputStream = null;
    try {
      tempFile = (File) in.readSerializable();
      collecting = in.readInt() == 1;
      int stateNamesCount = in.readInt();
      for (int i = 0; i < stateNamesCount; i++) {
        stateNames.add(in.readString());
      }
      // The models themselves are in the temp file. The whole file is read into memory in
      // 16384-byte chunks before unmarshalling.
      if (tempFile == null) {
        throw new IOException("Settings file missing");
      }
      fileInputStream = new FileInputStream(tempFile);

      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      int len;
      byte[] data = new byte[16384];

      while ((len = fileInputStream.read(data, 0, data.length)) != -1) {
        byteArrayOutputStream.write(data, 0, len);
      }

      byteArrayOutputStream.flush();
      byte[] bytes = byteArrayOutputStream.toByteArray();
      recycle.unmarshall(bytes, 0, bytes.length);
      recycle.setDataPosition(0);
      // The file holds an entry count, then for each entry a key class and a parcelable model
      // loaded with that key's class loader.
      int n = recycle.readInt();
      Map map = new HashMap<>(n);
      for (int i = 0; i < n; i++) {
        Class key = (Class) recycle.readSerializable();
        if (key != null) {
          Settings value = recycle.readParcelable(key.getClassLoader());
          map.put(key, value);
        }
      }
      states = new HashMap<>(map);

      // Every model is attached before any afterAttach call, so afterAttach can look up sibling
      // models already bound to this list.
      for (StateObject stateObject : (Collection<StateObject>) map.values()) {
        stateObject.attachToStateList(this);
      }
      for (StateObject stateObject : (Collection<StateObject>) map.values()) {
        if (stateObject instanceof Settings) {
          ((Settings) stateObject).afterAttach();
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      // On a read failure the list starts empty instead of partly filled.
      states = new HashMap<>();
    } finally {
      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        } catch (IOException ignored) {
        }
      }
      recycle.recycle();
      lock.unlock();
    }
  }

  @Override
  public ConfigType getConfigType() {
    return config;
  }

  @Override
  public <T extends Settings> T getSettingsModel(Class<T> key) {
    return (T) getState(key);
  }

  public boolean getCollecting() {
    return collecting;
  }

  /**
   * Releases all internal resources used by this {@code Closeable} and its properties. Once a
   * {@code Closeable} is released then it is usually not designed to be used anymore and so should
   * be garbage collected.
   */
  @Override
  public void close() {
    release();
  }

  /**
   * Returns the state model for the given class. If it is not in this list yet, a new instance is
   * created with the default constructor, added and attached to this list.
   */
  public synchronized StateObject getState(Class key) {
    // The class to construct is resolved per config type, while the map key comes from keyClass,
    // so the two can differ.
    Class className = StateHandler.resolveStateClass(config, key);
    Class mappedClassKey = StateHandler.keyClass(key);

    StateObject stateObject = (StateObject) states.get(mappedClassKey);
    if (stateObject == null) {
      try {
        Constructor ctor;
        try {
          ctor = className.getConstructor();
        } catch (Exception missingConstructor) {
          throw new RuntimeException("StateClass: \"" + className
            + "\" has no default constructor");
        }
        stateObject = (StateObject) ctor.newInstance();
        // Stored before attaching, so lookups made during attach or afterAttach on this thread
        // find this instance instead of creating a second one.
        states.put(mappedClassKey, stateObject);
        stateObject.attachToStateList(this);
        if (stateObject instanceof Settings) {
          ((Settings) stateObject).afterAttach();
        }
        return stateObject;
      } catch (Exception e) {
        // This also wraps the missing-constructor exception thrown above.
        throw new RuntimeException("Error while instance settings class", e);
      }
    }
    return stateObject;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Sets whether the tracked state names are written to the parcel together with this list.
   *
   * @param use true to write the tracked state names
   */
  public void setCollecting(boolean use) {
    collecting = use;
  }

  @Override
  protected void finalize() throws Throwable {
    // Fallback only: the file is deleted here if the owner never released the list, and the log
    // carries the creator trace.
    if (!released) {
      Log.e("IMGLY", "Unreleased SettingsList detected. " +
        "You need to call SettingsList.release() to release " +
        "the junk files.\n" + creatorTrace);
      release();
    }
    super.finalize();
  }

  /**
   * Drops the persisted file once the last reference to this list is released.
   */
  public void release() {
    // Calls after the count reaches zero do nothing, because released is checked first.
    if (!released && refCount.decrementAndGet() <= 0) {
      released = true;

      lock.lock();
      try {
        CollectionUtils.release(stateNames);
        stateNames.clear();
      } finally {
        lock.unlock();
      }

      try {
        if (tempFile != null) {
          //noinspection ResultOfMethodCallIgnored
          tempFile.delete();
        }
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    lock.lock();

    Parcel parcel = Parcel.obtain();

    HashSet <String> tempStateNames = new HashSet<>();

    // While collecting, CollectionUtils records state names into tempStateNames during this write.
    // The tracker is reset in finally.
    if (collecting) {
      CollectionUtils.setTracker(tempStateNames);
    }

    try {
      dest.writeSerializable(config);
      parcel.writeInt(states.size());

      for (Map.Entry<Class, StateObject> stateObjectEntry : (Set <Map.Entry<Class, StateObject>>) states.entrySet
        ()) {
        if (stateObjectEntry.getValue() instanceof Settings && stateObjectEntry.getKey() != null) {
          parcel.writeSerializable(stateObjectEntry.getKey());
          parcel.writeParcelable((Settings) stateObjectEntry.getValue(), flags);
        }
      }
      // Only the marshalled bytes go to the file. The destination parcel carries just the File
      // reference, so its size does not grow with the models.
      byte[] bytes = parcel.marshall();

      // the models are stored in a temporary file, only the file itself goes into the parcel
      try {
        File tempFile = File.createTempFile("settingsFile", "dump");
        // deleteOnExit is a fallback. release() deletes the file when the last reference is
        // released.
        tempFile.deleteOnExit();
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile));
        try {
          bos.write(bytes);
        } finally {
          bos.close();
        }

        // The field order here is the order the Parcel constructor reads back.
        dest.writeSerializable(tempFile);
        dest.writeInt(collecting ? 1 : 0);
        dest.writeInt(tempStateNames.size());
        for (String stateName : tempStateNames) {
          dest.writeString(stateName);
        }
      } catch (IOException e) {
        // If the file cannot be written, the destination parcel holds no file and no state names.
        e.printStackTrace();
        dest.writeSerializable(null);
        dest.writeInt(collecting ? 1 : 0);
        dest.writeInt(0);
      }
    } finally {
      // Cleared even on failure, so later writes are not recorded into this set.
      CollectionUtils.setTracker(null);
      lock.unlock();
      parcel.recycle();
    }
  }

  public static final Parcelable.Creator <SettingsList> CREATOR = new Parcelable.Creator <SettingsList>() {
    @Override
    public SettingsList createFromParcel(Parcel in) {
      return new SettingsList(in);
    }

    @Override
    public SettingsList[] newArray(int size) {
      return new SettingsList[size];
    }
  };

  @Override
  public synchronized StateObject getState(StateKey clazz) {
    return getState(KeyClasses.toClass(clazz));
  }
}

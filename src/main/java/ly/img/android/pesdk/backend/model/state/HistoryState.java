package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.ImglyPersistableState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * State to store snapshots of states in multiple {@link HistoryLevel}
 * <br> A {@link HistoryState} have defined, that contains the latest and first snapshot
 * and iterated snapshots.
 * <br> Snapshots will only be added to an {@link HistoryLevel} if something is changed and needs to be stored.
 */
public class HistoryState extends ImglyPersistableState {

  public static final Parcelable.Creator<HistoryState> CREATOR = new Parcelable.Creator<HistoryState>() {
    @Override
    public HistoryState createFromParcel(Parcel in) {
      return new HistoryState(in);
    }

    @Override
    public HistoryState[] newArray(int size) {
      return new HistoryState[size];
    }
  };
  /**
   * Holds the state before any commit; level 0 reads it as its index-0 entry.
   */
  private final Snapshot baseSnapshot;
  private final SparseIntArray indexes = new SparseIntArray();
  private final LevelSparseArray levels = new LevelSparseArray();
  private final SparseArray registeredClasses = new SparseArray();
  /**
   * When true, recordSetting leaves baseSnapshot as restored from the parcel.
   */
  private final boolean fromParcel;
  private Class[] pendingClasses = null;

  public HistoryState() {
    baseSnapshot = new Snapshot();
    fromParcel = false;
    // Level 0 always exists, with no watched classes.
    registerLevel(0);
  }

  /**
   * Only level 0 and its index are restored. Field order must match writeToParcel: base snapshot,
   * flag byte, index, level, class count, classes.
   */
  protected HistoryState(Parcel in) {
    super(in);
    baseSnapshot = new Snapshot(in);
    fromParcel = true;

    registerLevel(0);

    boolean add = in.readByte() == 0x01;
    if (add) {
      indexes.append(0, in.readInt());
      levels.append(0, new HistoryLevel(in));
    }
    // Restored classes wait here until commitPending records them into level 0.
    pendingClasses = new Class[in.readInt()];
    for (int i = 0; i < pendingClasses.length; i++) {
      pendingClasses[i] = (Class) in.readSerializable();
    }
  }

  /**
   * Commit all open changes to the history
   */
  public void commitPending() {
    // pendingClasses is cleared even when nothing was added. Unlike commitLevel, no event fires.
    if (pendingClasses != null && pendingClasses.length > 0) {
      int size = levels.get(0).addSnapshot(pendingClasses);
      if (size >= 0) {
        indexes.append(0, size);
      }
      pendingClasses = null;
    }
  }

  /**
   * Returns the snapshot after the current one.
   */
  protected Snapshot getNextSnapshot(int id) {
    return getSnapshotAt(id, 1);
  }

  /**
   * Returns the current index of a layer
   */
  public int getCurrentIndex(int id) {
    // Clamped to 0..size()-1, and an id with no stored index reads as 0. The clamp matters because
    // commits store size(), one past the last index.
    return Math.min(Math.max(indexes.get(id, 0), 0), levels.get(id).size() - 1);
  }

  /**
   * Returns the snapshot before the current one.
   */
  protected Snapshot getUndoSnapshot(int id) {
    return getSnapshotAt(id, -1);
  }

  /**
   * Get a snapshot relative to {@link #getCurrentIndex(int)} with an offset.
   *
   * @param offset the relative offset to the current snapshot
   * @return the relative snapshot or null of there is no snapshot in this offset
   */
  protected Snapshot getSnapshotAt(int id, int offset) {
    // Positions below 0 resolve like index 0; positions past the end give null.
    return levels.get(id).get(getCurrentIndex(id) + offset);
  }

  /**
   * Check if this history is constructed by {@link Parcelable}
   *
   * @return true is this histroy is created from parcel
   */
  public boolean isFromParcel() {
    return fromParcel;
  }

  /**
   * Checks if there is a snapshot after the current one.
   *
   * @param id the layer id
   * @return true if is there a snapshot after the current one
   */
  public boolean canRedo(int id) {
    return levels.get(id).size() - 1 > getCurrentIndex(id);
  }

  /**
   * Checks if there is a snapshot before the current one.
   *
   * @param id the layer id
   * @return true if is there a snapshot before the current one to apply
   */
  public boolean canUndo(int id) {
    // Index 0 is the base or previous-level entry, so there is no step back from it.
    return getCurrentIndex(id) > 0;
  }

  /**
   * Remove all history stuff.
   */
  public void clearHistory() {
    // Only level 0 is cleared. The base snapshot is emptied too, so the next comparison treats
    // every class as changed.
    levels.get(0).clear();
    indexes.put(0, 0);
    baseSnapshot.settingsByClass.clear();
    notifyChanged("HistoryState.HISTORY_CREATED");
  }

  /**
   * Moves to the previous snapshot of the level and restores it.
   *
   * @param id the layer id
   */
  public void undo(int id) {
    // The snapshot is fetched before the index moves. At index 0 it restores the index-0 entry
    // again, and the stored -1 clamps back to 0. append acts like put for an existing key.
    Snapshot undo = getUndoSnapshot(id);
    indexes.append(id, getCurrentIndex(id) - 1);

    if (undo != null) {
      undo.restore();
      notifyChanged("HistoryState.UNDO");
    }
  }

  /**
   * Register a level as the history.
   *
   * @param id        the layer id
   * @param settings  the classes you want to watch for changes
   */
  public final void registerLevel(int id, Class... settings) {
    // These classes are used only by writeToParcel, which saves their union.
    registeredClasses.append(id, settings);
  }

  /**
   * Removes all snapshots from an {@link HistoryLevel}
   *
   * @param id the id of the {@link HistoryLevel}
   */
  public void clearLevel(int id) {
    levels.get(id).clear();
    notifyChanged("HistoryState.HISTORY_LEVEL_LIST_CREATED");
  }

  /**
   * Moves to the first snapshot of the level and restores it.
   *
   * @param id the layer id
   */
  public void rewindToStart(int id) {
    // Index 0 is the base snapshot for level 0, otherwise the previous level's current snapshot.
    Snapshot undo = levels.get(id).get(0);
    indexes.append(id, 0);

    if (undo != null) {
      undo.restore();
      notifyChanged("HistoryState.REDO");
    }
  }


  public final void commitLevel(int id, Class... classes) {
    // addSnapshot returns size(), one past the new last index, or -1 when nothing changed.
    int size = levels.get(id).addSnapshot(classes);
    if (size >= 0) {
      indexes.append(id, size);
      notifyChanged("HistoryState.HISTORY_CREATED");
    }
  }

  public void recordSetting(Class aClass, Settings.SaveState value) {
    if (!fromParcel) {
      baseSnapshot.putSetting(aClass, value);
    }
  }

  /**
   * Moves to the next snapshot of the level and restores it.
   *
   * @param id the layer id
   */
  public void redo(int id) {
    // Steps forward one. Stepping past the end stores an out-of-range index, which
    // getCurrentIndex clamps on the next read.
    Snapshot redo = getNextSnapshot(id);
    indexes.append(id, getCurrentIndex(id) + 1);

    if (redo != null) {
      redo.restore();
      notifyChanged("HistoryState.REDO");
    }
  }

  /**
   * Removes the registered classes of a level.
   *
   * @param id the id of the level that sould be removed
   */
  public void removeLevel(int id) {
    registeredClasses.remove(id);
  }

  /**
   * Overwrite the current snapshot.
   * This method allows to change the current undo history.
   *
   * @param id      the layer id
   * @param classes the classes you want to write the state
   */
  public final void overwriteCurrent(int id, Class... classes) {
    // At index 0 this writes into the base snapshot, or into the previous level's current
    // snapshot.
    levels.get(id).overwriteCurrent(classes);
    notifyChanged("HistoryState.HISTORY_CREATED");
  }

  /**
   * Adds the saved state of each class to the current history snapshot,
   * unless the snapshot already has a record for that class.
   *
   * @param id      the layer id
   * @param classes the classes you want to write the state
   */
  public final void recordMissing(int id, Class... classes) {
    levels.get(id).recordMissing(classes);
    notifyChanged("HistoryState.HISTORY_CREATED");
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    baseSnapshot.writeSnapshot(dest, flags);

    // valueAt(0) is the lowest key, which is level 0 whenever level 0 has a stored index.
    if (indexes.size() != 0) {
      dest.writeByte((byte) 0x01);
      dest.writeInt(indexes.valueAt(0));
      ((HistoryLevel) levels.valueAt(0)).writeLevel(dest, flags);
    } else {
      dest.writeByte((byte) 0x00);
    }


    // A set merges classes registered on several levels; the write order is unspecified.
    HashSet<Class> classes = new HashSet<Class>();
    for (int i = 0; i < registeredClasses.size(); i++) {
      classes.addAll(Arrays.asList((Class[]) registeredClasses.valueAt(i)));
    }

    dest.writeInt(classes.size());
    for (Class aClass : classes) {
      dest.writeSerializable(aClass);
    }
  }

  @Override
  protected void onAttached() {
    super.onAttached();
    StateHandler stateHandler = getStateHandler();
    // Rebinds every stored save state, including the base snapshot, to the current handler.
    if (stateHandler != null) {
      for (int i = 0; i < levels.size(); i++) {
        for (Object snapshot : levels.get(i)) {
          ((Snapshot) snapshot).bindTo(stateHandler);
        }
      }
      baseSnapshot.bindTo(stateHandler);
    }
  }

  /**
   * Helper to store a levels {@link HistoryLevel}
   */
  private class LevelSparseArray extends SparseArray {
    @Override
    public HistoryLevel get(int key) {
      // Looking up an unknown id creates and stores an empty level, so queries like canUndo also
      // add levels.
      HistoryLevel level = (HistoryLevel) super.get(key);
      if (level == null) {
        level = new HistoryLevel(key);
        put(key, level);
      }
      return level;
    }
  }

  /**
   * Snapshot containing Settings of all registered classes
   */
  private class Snapshot {
    private final HashMap<Class, Settings.SaveState> settingsByClass = new HashMap<Class, Settings.SaveState>();

    private Snapshot() {
    }

    private Snapshot(Parcel in) {
      int count = in.readInt();
      for (int i = 0; i < count; i++) {
        Class<Settings> aClass = (Class<Settings>) in.readSerializable();
        // A flag byte per entry marks a null save state, matching writeSnapshot.
        boolean not_null = in.readByte() == 0x01;
        if (not_null) {
          settingsByClass.put(aClass, new Settings.SaveState(in));
        } else {
          settingsByClass.put(aClass, null);
        }
      }
    }

    private void bindTo(StateHandler stateHandler) {
      for (Settings.SaveState saveState : settingsByClass.values()) {
        if (saveState != null) {
          saveState.bindTo(stateHandler);
        }
      }
    }

    private void writeSnapshot(Parcel parcel, int flags) {
      parcel.writeInt(settingsByClass.size());
      for (Map.Entry<Class, Settings.SaveState> entry : settingsByClass.entrySet()) {
        parcel.writeSerializable(entry.getKey());
        if (entry.getValue() != null) {
          parcel.writeByte((byte) 0x01);
          entry.getValue().writeToParcel(parcel, flags);
        } else {
          parcel.writeByte((byte) 0x00);
        }
      }
    }

    protected boolean containsClass(Class aClass) {
      return settingsByClass.containsKey(aClass);
    }

    protected boolean differsFrom(Snapshot snapshot) {
      for (Map.Entry<Class, Settings.SaveState> entry : snapshot.settingsByClass.entrySet()) {
        Settings.SaveState value = settingsByClass.get(entry.getKey());
        // Only classes in the new snapshot are compared. A class missing from this one counts as a
        // change, as does a true from differsFrom.
        if (value == null || value.differsFrom(entry.getValue())) {
          return true;
        }
      }
      return false;
    }

    public void putSetting(Class aClass, Settings.SaveState settings) {
      settingsByClass.put(aClass, settings);
    }

    protected void restore() {
      for (Map.Entry<Class, Settings.SaveState> entry : settingsByClass.entrySet()) {
        Settings settings = (Settings) getState(entry.getKey());

        // Only settings whose isRevertible() is true are restored, and the stored value may be null.
        if (settings.isRevertible()) {
          settings.restoreState(entry.getValue());
        }
      }
    }
  }

  /**
   * Level in {@link HistoryState}.
   */
  private class HistoryLevel extends ArrayList {
    private final int layerIndex;

    private HistoryLevel(int id) {
      this.layerIndex = id;
    }

    private HistoryLevel(Parcel in) {
      int size = in.readInt();
      for (int i = 0; i < size; i++) {
        add(new Snapshot(in));
      }
      layerIndex = in.readInt();
    }

    private void writeLevel(Parcel dest, int flags) {
      dest.writeInt(super.size());
      for (int i = 0; i < super.size(); i++) {
        ((Snapshot) super.get(i)).writeSnapshot(dest, flags);
      }
      dest.writeInt(layerIndex);
    }

    /**
     * Removes all entries after index
     *
     * @param index the last index to keep.
     */
    public void truncate(int index) {
      int size = size();
      // Keeps entries 0..index in the shifted numbering; size() is always at least 1.
      if (size <= 0 || size < index + 1) {
        return;
      }
      removeRange(index + 1, size);
    }

    @Override
    public Snapshot get(int index) {
      // Index 0 is not stored: it is baseSnapshot for level 0, otherwise the previous level's
      // current snapshot. Stored entries sit one lower. Example: two stored snapshots give size()
      // 3, get(0) is the base, get(2) the last, get(3) null.
      if (index - 1 < 0) {
        if (layerIndex <= 0) {
          return baseSnapshot;
        }
        return levels.get(layerIndex - 1).currentSnapshot();
      }
      if (index - 1 >= super.size()) {
        return null;
      }
      return (Snapshot) super.get(index - 1);
    }

    public Snapshot currentSnapshot() {
      return get(getCurrentIndex(layerIndex));
    }

    public final int addSnapshot(Class... classes) {
      Snapshot snapshot = new Snapshot();
      for (Class aClass : classes) {
        snapshot.putSetting(aClass, ((Settings) getState(aClass)).createSaveState());
      }

      // Everything after the current index is dropped before appending, so a commit after stepping
      // back discards the later entries.
      if (currentSnapshot().differsFrom(snapshot)) {
        truncate(getCurrentIndex(layerIndex));
        add(snapshot);
        return size();
      }
      return -1;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
      // Shifted by one because size() and get count the unstored index-0 entry.
      super.removeRange(fromIndex - 1, toIndex - 1);
    }

    @Override
    public int size() {
      return super.size() + 1;
    }

    public final void overwriteCurrent(Class... classes) {
      Snapshot snapshot = currentSnapshot();
      for (Class aClass : classes) {
        snapshot.putSetting(aClass, ((Settings) getState(aClass)).createSaveState());
      }
    }

    public final void recordMissing(Class... classes) {
      Snapshot snapshot = currentSnapshot();
      for (Class aClass : classes) {
        if (!snapshot.containsClass(aClass)) {
          Settings.SaveState saveState = ((Settings) getState(aClass)).createSaveState();
          // Null save states are skipped, so a later call can still fill that class.
          if (saveState != null) {
            snapshot.putSetting(aClass, saveState);
          }
        }
      }
    }
  }
}

package app.state2;

import config.ConfigType;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateObject;
import statekey.StateKey;

/**
 * What holds the editor's state models: the StateHandler of a running editor, or the SettingsList
 * that carries the settings into it.
 */
public interface StateHolder {

    ConfigType getConfigType();

    /**
     * The settings model of this class held here, created on first use.
     */
    <T extends Settings> T getSettingsModel(Class<T> key);

    StateObject getState(StateKey key);
}

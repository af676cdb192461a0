/*
 * Keeps an input device's properties (pointer icon, input mode, device name, focus, enabled and
 * connected) as separate observable holders created by StateFactory.createState. The constructor
 * seeds every holder once, reading the device name and connection status from the InputManager
 * through InputDevices. After that, each setter replaces exactly one holder's value. String values
 * for the input mode and device name are wrapped with their InputDevice box helpers before
 * storing, so readers of those holders see the wrapped type.
 */
package app.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.input.InputManager;

import androidx.compose.ui.platform.j3_2;

import state.MutableBooleanState;
import state.StateFactory;

import ui.InputDevice;

public final class InputDeviceState implements InputDevice {
    private final MutableBooleanState connectedState;
    private final MutableBooleanState deviceNameState;
    private final MutableBooleanState enabledState;
    private final MutableBooleanState hasFocusState;
    private final MutableBooleanState inputModeState;
    private final PackageManager packageManager;
    private final MutableBooleanState pointerState;

    /**
     * Focus always starts false, while enabled and the pointer icon come from the caller; the
     * PackageManager is captured from the context at construction.
     */
    public InputDeviceState(Context context, InputManager inputManager, j3_2 pointerIcon, boolean enabled) {
        this.packageManager = context.getPackageManager();
        this.pointerState = StateFactory.createState(pointerIcon, null, 2, null);
        this.inputModeState = StateFactory.createState(InputDevice.InputMode.box(InputDevice.InputMode.Companion.getDefault()), null, 2, null);
        this.deviceNameState = StateFactory.createState(InputDevice.DeviceName.box(InputDevices.deviceName(inputManager)), null, 2, null);
        this.hasFocusState = StateFactory.createState(false, null, 2, null);
        this.enabledState = StateFactory.createState(enabled, null, 2, null);
        this.connectedState = StateFactory.createState(InputDevices.isConnected(inputManager), null, 2, null);
    }

    public final void setHasFocus(boolean hasFocus) {
        this.hasFocusState.setValue(Boolean.valueOf(hasFocus));
    }

    public final void setConnected(boolean availability) {
        this.connectedState.setValue(Boolean.valueOf(availability));
    }

    public final void setEnabled(boolean enabled) {
        this.enabledState.setValue(Boolean.valueOf(enabled));
    }

    public final void setDeviceName(String deviceName) {
        this.deviceNameState.setValue(InputDevice.DeviceName.box(deviceName));
    }

    public final void setPointerIcon(j3_2 pointerIcon) {
        this.pointerState.setValue(pointerIcon);
    }

    public final void setInputMode(String inputMode) {
        this.inputModeState.setValue(InputDevice.InputMode.box(inputMode));
    }
}

package ui.state;

public final class BoolSetting extends BoolSettingBase {
	/**
	 * Sets the value of the state.
	 *
	 * @param value the value to set
	 */
	public void setEnabled(boolean value) {
		// Stored as an int: true becomes 1, false becomes 0.
		storeIntValue(value ? 1 : 0);
	}
}

package ui.state;

import blend.BlendMode;

public final class EnumSetting extends EnumSettingBase {
	/**
	 * Sets the value of the state.
	 *
	 * @param value the value to set
	 */
	public void setValue(final BlendMode value) {
		// Null is stored as 0, the same as the first constant's ordinal, so the two cannot be told
		// apart once stored.
		if (value == null) {
			super.setIntValue(0);
		} else {
			// Stored by ordinal, so reordering BlendMode constants changes what saved values mean.
			super.setIntValue(value.ordinal());
		}
	}
}

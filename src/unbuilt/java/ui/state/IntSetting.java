/*
 * Concrete IntSettingBase whose no-argument constructor only calls super.
 */
package ui.state;

public final class IntSetting extends IntSettingBase {
	public IntSetting() {
		super();
	}
}

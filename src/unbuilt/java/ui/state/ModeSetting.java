/*
 * Concrete SettingBase whose no-argument constructor only calls super.
 */
package ui.state;

public final class ModeSetting extends SettingBase {
	public ModeSetting() {
		super();
	}
}

/*
 * Concrete FlagSettingBase whose no-argument constructor only calls super.
 */
package ui.state;

public final class FlagSetting extends FlagSettingBase {
	public FlagSetting() {
		super();
	}
}

/*
 * Abstract BroadcastReceiver that adds nothing, so subclasses must still implement onReceive.
 */
package app.settings3;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
}

/*
 * Single-method contract for opening a Uri from a given Activity.
 */
package app.resources;

import android.app.Activity;
import android.net.Uri;

public interface UriLauncher {
    void launchUri(Activity activity, Uri uri);
}

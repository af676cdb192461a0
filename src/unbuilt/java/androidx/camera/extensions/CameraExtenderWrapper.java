/*
 * Listener implementation that keeps a back reference, in a public final field, to the
 * CameraExtensionsManager that created it.
 */
package androidx.camera.extensions;

import i1.ExtensionsListener;

public final class CameraExtenderWrapper implements ExtensionsListener {
    public final CameraExtensionsManager extender;

    public CameraExtenderWrapper(CameraExtensionsManager extender) {
        this.extender = extender;
    }
}

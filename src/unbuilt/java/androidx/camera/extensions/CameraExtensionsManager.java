/*
 * Sets up camera extension support around a CameraInfoProvider. On API level 31 and above it wraps
 * the system CameraManager in a VendorCameraManager; below that the field is null, so later uses
 * must handle null. The constructor ends by making a CameraExtenderWrapper around itself as its
 * listener, so the two objects refer to each other.
 */
package androidx.camera.extensions;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import i1.ExtensionsListener;

import j1.VendorCameraManager;
import androidx.camera.extensions.internal.VendorExtender;

import m0.CameraInfoProvider;

final class CameraExtensionsManager {
    /**
     * One anonymous VendorExtender shared by every instance.
     */
    private static final VendorExtender defaultVendorExtender = new VendorExtender() {
    };
    private final CameraInfoProvider cameraInfoProvider;
    private final VendorCameraManager vendorCameraManager;
    private ExtensionsListener extensionsListener;

    CameraExtensionsManager(CameraInfoProvider cameraInfo, Context context) {
        cameraInfoProvider = cameraInfo;
        if (Build.VERSION.SDK_INT >= 31) {
            vendorCameraManager = new VendorCameraManager(context.getSystemService(CameraManager.class));
        } else {
            vendorCameraManager = null;
        }
        extensionsListener = new CameraExtenderWrapper(this);
    }
}

/*
 * An ImgLyIntent subtype that declares no members of its own.
 */
package ly.img.android.pesdk.ui.activity;

public class CameraPreviewBuilder extends ImgLyIntent {
}

/*
 * Stands in for the img.ly SDK's ImgLyIntent (not in the first commit, not served), the base of
 * the camera preview's builder; the camera preview itself is not part of the app.
 */
package ly.img.android.pesdk.ui.activity

open class ImgLyIntent

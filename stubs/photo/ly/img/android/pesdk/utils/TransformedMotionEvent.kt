/*
 * Stands in for the img.ly SDK's touch event in image coordinates (layer.base's touch handlers take
 * it; R8 name utils.y0_2), part of its rendering engine, which is not here. Nothing makes one.
 */
package ly.img.android.pesdk.utils

class TransformedMotionEvent private constructor()

package app.editor

import n4.q1_2
import n4.s1_2
import nn.f_2
import nn.g_2
import app.link.h_2

/** Converts this color to an ARGB color int. */
fun f_2.colorToArgb(): Int {
    // NaN alpha is replaced with zero before any channel is read.
    val sanitized = sanitizeAlpha().a()
    // Mask to the low 32 bits so a negative int such as 0xFF000000 becomes 4278190080 instead of a
    // sign-extended negative long.
    val rgba = sanitized.n().toLong() and 0xffffffffL
    return h_2.d(rgba)
}

/** Converts this color to a [q1_2] color. */
fun f_2.colorToLong(): q1_2 {
    val sanitized = sanitizeAlpha().a()
    return s1_2.c(sanitized.i(), sanitized.h(), sanitized.g(), sanitized.f())
}

/** Converts this ARGB color int to a [q1_2] color. */
fun argbToColorLong(argb: Int): q1_2 {
    // The same mask keeps a set top byte from sign-extending.
    return s1_2.d(argb.toLong() and 0xffffffffL)
}

/** Replaces a NaN value of [f_2.b] with zero. */
fun f_2.sanitizeAlpha(): f_2 =
    if (b().isNaN()) f_2(0f, g(), h(), f()) else this

fun g_2.sanitizeColor(): f_2 = l().sanitizeAlpha()

/** Converts a [q1_2] color to an [f_2] value. */
fun colorFromLong(value: q1_2): f_2 =
    g_2.f.b(q1_2.u(value), q1_2.t(value), q1_2.r(value), q1_2.q(value)).sanitizeColor()

/** Converts this ARGB color int to an [f_2] value. */
fun colorFromArgb(argb: Int): f_2 =
    g_2.f.b(
        r = h_2.l(argb) / 255f,
        g = h_2.k(argb) / 255f,
        b = h_2.j(argb) / 255f,
        alpha = h_2.i(argb) / 255f
    ).sanitizeColor()

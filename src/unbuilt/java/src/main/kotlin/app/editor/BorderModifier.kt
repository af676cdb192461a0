package app.editor

import d6.h_2
import f4.n_2
import k4.g_2
import k4.l_2
import k4.m_2
import m4.k_2
import n4.i3_2
import n4.n2_2
import n4.r2_2
import n4.s2_2
import n4.v0_2
import n4.z2_2
import p4.c_2
import kotlin.math.ceil
import kotlin.math.min

/**
 * Shared by every dashed border and only read here.
 */
private val dashIntervals = floatArrayOf(10f, 10f)

/**
 * Draws a border around the content.
 * @param all a specification of the border
 * @param shape shape of the border outline
 */
fun n_2.border(all: Border, shape: i3_2 = z2_2.a()): n_2 =
    l_2.c(this) { drawBorderWithCache(all, shape, this) }

private fun drawBorderWithCache(
    border: Border,
    shape: i3_2,
    drawWithCache: g_2
): m_2 =
    drawWithCache.i { drawBorderContent(border, shape, this) }

private fun drawBorderContent(
    border: Border,
    shape: i3_2,
    scope: c_2
) {
    scope.n2()

    val outlineWidth =
        when (border.width) {
            // This width always maps to an outline of exactly 1.
            h_2.b.a() -> 1f
            else -> ceil(scope.O1(border.width)).toFloat()
        }

    // Caps the outline at half of k_2.h(scope.b()), rounded up: with 7 the cap is 4, so an outline
    // of 10 shrinks to 4.
    val strokeWidth = min(outlineWidth, ceil(k_2.h(scope.b()) / 2).toFloat())

    // Nothing to draw when the border or the size collapses to zero
    if (strokeWidth == 0f) return

    val localLayoutDirection = scope.layoutDirection
    val outline = shape.a(scope.b(), localLayoutDirection, scope)

    val path =
        when (outline) {
            is n2_2.b_2 -> {
                val rectPath = v0_2.a()
                r2_2.q(rectPath, outline.b())
                rectPath
            }
            is n2_2.c_2 -> {
                val roundRectPath = v0_2.a()
                r2_2.u(roundRectPath, outline.b())
                roundRectPath
            }
            is n2_2.a_2 -> {
                val genericPath = v0_2.a()
                r2_2.e(genericPath, outline.b())
                genericPath
            }
        }

    val pathEffect =
        when (border.style) {
            // Any style other than DASHED draws with no path effect.
            Border.BorderStyle.DASHED -> s2_2.a_2.b(s2_2.a, dashIntervals)
            else -> null
        }

    p4.f_2.Q1(
        scope,
        path = path,
        color = border.color,
        style = p4.k_2(scope.O1(border.width), pathEffect = pathEffect)
    )
}

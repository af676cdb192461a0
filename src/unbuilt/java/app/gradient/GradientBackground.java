package app.gradient;

import android.graphics.Shader;

import h00.x_2;

import m4.e_2;

import n4.a1;
import n4.f3_2;
import n4.g2_2;
import n4.i2_2;
import n4.k1_2;
import n4.m1_2;
import n4.p0_2;
import n4.p2_2;
import n4.q1_2;

import app.colors.HsvColor;
import app.editor.ColorConversionsKt;

/**
 * Simple class designed to fill a bitmap with a gradient background.
 * The bitmap dimensions are received in the constructor.
 */
final class GradientBackground {

    /**
     * Both shaders are built once in the constructor and kept for the object's lifetime; only the
     * surface is exposed.
     */
    private final Shader topShader;
    private final Shader bottomShader;
    private final g2_2 surface;

    /**
     * Float copies of the int size; ints above 16,777,216 (2^24) may not convert exactly.
     */
    private final float width;
    private final float height;

    /**
     * Creates a new gradient bitmap fill rectangle.
     *
     * @param hueVal        hue of the horizontal gradient
     * @param width         width of the bitmap
     * @param height        height of the bitmap
     */
    public GradientBackground(float hueVal, int width, int height) {
        // Each end offset below packs x into the high 32 bits and y into the low 32 bits as raw
        // float bits. The mask stops y's int from sign-extending over x. For a 200 by 100 bitmap,
        // the top gradient ends at (0, 100) and the bottom one at (200, 0).
        this.width = width;
        this.height = height;

        // Vertical gradient between two fixed colors, from the top edge to the bottom edge
        topShader = f3_2.c(
                e_2.b.c(),
                e_2.e((long) Float.floatToRawIntBits(0f) << 32
                        | Float.floatToRawIntBits(this.height) & 0xffffffffL),
                x_2.r(new q1_2[] {
                        q1_2.j(q1_2.b.i()),
                        q1_2.j(q1_2.b.a())
                }),
                null,
                0,
                24,
                null
        );

        // Horizontal gradient of the given hue, from the left edge to the right edge
        bottomShader = f3_2.c(
                e_2.b.c(),
                e_2.e((long) Float.floatToRawIntBits(this.width) << 32
                        | Float.floatToRawIntBits(0f) & 0xffffffffL),
                x_2.r(new q1_2[]{
                        q1_2.j(ColorConversionsKt.colorToLong(new HsvColor(hueVal, 0f, 1f, 1f))),
                        q1_2.j(ColorConversionsKt.colorToLong(new HsvColor(hueVal, 1f, 1f, 1f))),
                }),
                null,
                0,
                24,
                null
        );

        surface = i2_2.b(width,
                height,
                0,
                false,
                null,
                28,
                null
        );
        k1_2 canvas = m1_2.a(surface);
        p2_2 paint = p0_2.a();

        // The vertical gradient covers the whole surface first and the horizontal one is layered
        // over it, so swapping the passes changes the result.
        paint.p(topShader);
        canvas.q(0f,
                0f,
                this.width,
                this.height,
                paint
        );

        // A fresh paint keeps the second shader and its blend mode out of the first pass.
        paint = p0_2.a();
        paint.p(bottomShader);
        // This blend mode decides how the horizontal gradient combines with the vertical one
        // already drawn.
        paint.c(
                a1.a.r()
        );
        canvas.q(
                0f,
                0f,
                this.width,
                this.height,
                paint
        );
    }

    /**
     * Returns the same surface on every call.
     */
    public final g2_2 getSurface() {
        return surface;
    }
}

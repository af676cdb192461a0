package app.contentunavailable;

import unit.Dimensions;

import shape.CornerShapes;

import androidx.compose.material.Shapes;

/**
 * Shared shape set: 4 dp rounding, 8 dp rounding, and 8 dp on the top corners of the last shape.
 */
public abstract class ShapeTokens {
    // The last shape only sets its top corners; mask 12 leaves the bottom corners at their defaults.
    private static final Shapes SHAPES = new Shapes(
            CornerShapes.rounded(Dimensions.dp(4)),
            CornerShapes.rounded(Dimensions.dp(8)),
            CornerShapes.roundedWithMask(Dimensions.dp(8), Dimensions.dp(8), 0.0F, 0.0F, 12, null));

    /**
     * Always returns the same instance.
     */
    public static final Shapes getShapes() {
        return SHAPES;
    }
}

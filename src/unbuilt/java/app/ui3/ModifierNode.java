/*
 * A layout modifier node that measures its single child and passes the child's size and
 * constraints to a measure function, which returns drag anchors. It then places the child shifted
 * along one axis by the state's offset. Anchors are recomputed on every pass except lookahead
 * passes that come after the first lookahead pass since reset, and the attached flag records that
 * case. In lookahead the child sits at the target value's anchor position; otherwise it sits at
 * the current offset. Setters let the state, the measure function and the orientation change
 * without creating a new node.
 */
package app.ui3;

import gestures.BaseBlock;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

import layout.ChildMeasurable;
import layout.DatePeriod;
import layout.LayoutResult;
import layout.MeasuredChild;

import modifier.Modifier;

import node.MeasuringNode;

import unit.PackedConstraints;
import unit.PackedSize;

final class ModifierNode extends Modifier.Node implements MeasuringNode {
    /**
     * Set by the first lookahead measure and cleared by resetState; while it is set, lookahead
     * passes skip recomputing anchors.
     */
    private boolean attached;
    /**
     * Takes the boxed packed child size and boxed constraints and must return a Pair whose first
     * element is DragAnchors; both elements go to updateAnchors.
     */
    private Function2 measure;
    private BaseBlock orientation;
    private DisconnectAccountUseCase state;

    public ModifierNode(DisconnectAccountUseCase state, Function2 measure, BaseBlock orientation) {
        this.state = state;
        this.measure = measure;
        this.orientation = orientation;
    }

    private static Unit layoutWithSpacing(DatePeriod datePeriod, ModifierNode node, MeasuredChild child, MeasuredChild.Placement placementScope) {
        float offset;
        // Lookahead places the child at the anchor of the target value; a normal pass uses the
        // current offset from requireOffset.
        if (datePeriod.isLookingAhead()) {
            offset = node.state.getAnchors().positionOf(node.state.getTargetValue());
        } else {
            offset = node.state.requireOffset();
        }
        BaseBlock baseBlock = node.orientation;
        // Only the axis that matches the orientation gets the offset. For example, Horizontal with
        // offset 12.6 gives x 12.6 and y 0, and the child is placed at (13, 0) after rounding. Any
        // other orientation leaves both at 0.
        float f = baseBlock == BaseBlock.Horizontal ? offset : 0.0f;
        float f2 = baseBlock == BaseBlock.Vertical ? offset : 0.0f;
        placementScope.withPlacement(inner -> placeAtOffset(child, f, f2, (MeasuredChild.Placement) inner));
        return Unit.INSTANCE;
    }

    private static Unit placeAtOffset(MeasuredChild child, float x, float y, MeasuredChild.Placement placementScope) {
        // Both coordinates are rounded to the nearest int before placing.
        MeasuredChild.Placement.place$default(placementScope, child, MathKt.roundToInt(x), MathKt.roundToInt(y), 0.0f, 4, null);
        return Unit.INSTANCE;
    }

    @Override
    public void resetState() {
        this.attached = false;
    }

    public final void setMeasure(Function2 function2) {
        this.measure = function2;
    }

    public final void setOrientation(BaseBlock baseBlock) {
        this.orientation = baseBlock;
    }

    public final void setState(DisconnectAccountUseCase sliderState) {
        this.state = sliderState;
    }

    @Override
    public LayoutResult measure(DatePeriod measure, ChildMeasurable measurable, long j) {
        // The child is measured with the incoming constraints unchanged, and the node reports
        // exactly the child's size.
        final MeasuredChild child = measurable.measure(j);
        if (!measure.isLookingAhead() || !this.attached) {
            int width = child.getWidth();
            // width in the high 32 bits, height in the low 32 bits
            long size = PackedSize.of(child.getHeight() & 0xffffffffL | (long) width << 32);
            // If the result is not a Pair, or its first element is not DragAnchors, the casts
            // throw ClassCastException.
            Pair pair = (Pair) this.measure.invoke(PackedSize.box(size), PackedConstraints.box(j));
            this.state.updateAnchors((DragAnchors) pair.getFirst(), pair.getSecond());
        }
        // Once this is true it stays true until resetState, because a non-lookahead pass ORs in
        // the old value.
        this.attached = measure.isLookingAhead() || this.attached;
        // Placement runs later in a lambda, so the offset is read at placement time and not during
        // measure.
        return DatePeriod.layout$default(measure, child.getWidth(), child.getHeight(), null,
                scope -> layoutWithSpacing(measure, this, child, (MeasuredChild.Placement) scope), 4, null);
    }
}

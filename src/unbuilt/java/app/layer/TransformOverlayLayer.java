/*
 * Draws and drives an interactive crop frame over the editor canvas. Each frame, the crop
 * rectangle comes from TransformSettings. It is inset by the handle size and drawn as a darkened
 * outside mask, an optional circular cutout, L-shaped corner handles, a rule-of-thirds grid and
 * edge marks. Touch input in y either drags the corner nearest the first pointer or pans and
 * scales the whole rectangle around an anchor fixed when the gesture starts. Corner drags are
 * clamped so the edges stay within viewBounds, using the RectSide sides and isFinite checks.
 * Pooled CropRect and TransformMatrix objects are obtained and recycled throughout, so each one
 * must not be used after its recycle call.
 */
package app.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import geometry.Corner;
import ly.img.android.pesdk.backend.layer.base.k_2;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.c_2;
import ly.img.android.pesdk.backend.model.state.manager.d_2;
import ly.img.android.pesdk.utils.e0_2;
import ly.img.android.pesdk.utils.y0_2;
import objectpool.CropRect;
import objectpool.TransformMatrix;

public class TransformOverlayLayer extends k_2 {

  /**
   * ARGB colors; the top byte is alpha, so 0x99FFFFFF is white at 0x99/0xFF opacity.
   */
  public static int frameColor = 0x99FFFFFF;
  public static int outsideColor = 0xAA000000;
  public static int borderColor = 0x66FFFFFF;
  public static int edgeColor = 0xFFFFFFFF;

  public static float edgeStrokeFactor = 2;
  public static float cornerStrokeFactor = 2;
  public static float gridStrokeFactor = 1;
  public static float edgeLength = 14;
  public static float edgeHeight = 14;
  /**
   * Touch radius for picking a corner; it is multiplied by e_4 before comparison, like the other
   * size factors.
   */
  public static float snapDistance = 40;
  public static float handleSize = 8;
  /**
   * Computed once at class initialization as 14 + 2 = 16; later changes to edgeLength or
   * edgeHeight do not update these.
   */
  public static float cornerInsetX = edgeLength + 2;
  public static float cornerInsetY = edgeHeight + 2;

  private Rect viewBounds;
  private float anchorX;
  private float anchorY;
  /**
   * Snapshot of H taken when a gesture starts; later move events map corners through it instead of
   * the live H.
   */
  private TransformMatrix touchMatrix = TransformMatrix.obtain();
  private final TransformSettings transformSettings;
  /**
   * Scale from i().V() recorded at corner-drag start and passed to i().P0 on every move of that
   * drag.
   */
  private float startScale = 1;
  private float currentScale = 1;
  private Paint framePaint = new Paint();
  private Paint borderPaint;
  private Paint clearPaint;

  public TransformOverlayLayer(c_2 stateHandler) {
    super(stateHandler);
    transformSettings = (TransformSettings) getStateHandler().m(TransformSettings.class);
    framePaint.setAntiAlias(true);
    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(e_4);

    clearPaint = new Paint();
    clearPaint.setAntiAlias(true);
    // CLEAR mode erases destination pixels, which is how the circle cutout punches a transparent
    // hole through the dimmed fill.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }


  /**
   * Any d_2.d_3 thrown by the apply call is swallowed, so callers carry on even if the rect was
   * not accepted.
   */
  private void applyTransformRect(CropRect transformRect, boolean animate, boolean applyToOutput) {
    try {
      i().J(transformRect, i().R(), applyToOutput);
    } catch (d_2.d_3 e) {
      // ignored
    }
  }

  private float[] origin = new float[]{0, 0};

  /**
   * Crop rect captured at gesture start; pan/scale moves always rebuild from it so changes do not
   * accumulate between events.
   */
  private CropRect startRect = CropRect.obtain();

  /**
   * fl == fl is false only for NaN, and the bound check rejects both infinities, so NaN and
   * ±Infinity return false and every other float returns true.
   */
  public static boolean isFinite(float fl) {
    return fl == fl && Math.abs(fl) <= Float.MAX_VALUE;
  }

  /**
   * Returns a newly created CropRect that the caller owns and must recycle. Every caller here does
   * so after drawing or dragging.
   */
  private CropRect copyRectTransformed(TransformMatrix matrix) {
    CropRect cropRect = transformSettings.N0(CropRect.create(), matrix);

    // When Z0 is true both axes are shifted by the same D0 amount.
    if (transformSettings.Z0()) {
      cropRect.translateX(transformSettings.D0());
      cropRect.translateY(transformSettings.D0());
    }
    // Shrinks every side by handleSize × e_4; e.g. with e_4 = 2 each side moves in by 16.
    cropRect.inset(handleSize * e_4);
    return cropRect;
  }

  /**
   * Moves the active corner of a copy of startRect toward mappedPoint, clamping against
   * viewBounds, then writes the resulting corner back into the startRect argument (which shadows
   * the field). Returns whether any clamp moved the corner, or false when the result is not
   * finite.
   */
  private boolean moveActiveCorner(TransformMatrix matrix, CropRect startRect, float[] mappedPoint, boolean isRotateMode) {
    workingRect.set(startRect);
    boolean moved = false;
    // Rotate mode clamps the dragged point against each side in turn; otherwise the corner is
    // placed first and its three edges are clamped afterwards.
    if (isRotateMode) {
      TransformMatrix inversMatrix = matrix.copy();
      float[] points = new float[4];
      for (RectSide side : RectSide.values()) {
        points[0] = mappedPoint[0];
        points[1] = mappedPoint[1];
        inversMatrix.mapPoints(points);
        // Only the point's own coordinate is tested against the side, so a point outside two sides
        // (e.g. above and left) is clamped by each side in enum order.
        if (side.isOutside(points, viewBounds)) {

          float[] target = workingRect.getCorner(activeCorner);
          float[] opposite = workingRect.getCorner(activeCorner.oppositeCorner());

          points[0] = target[0];
          points[1] = target[1];
          points[2] = opposite[0];
          points[3] = opposite[1];

          inversMatrix.mapPoints(points);

          side.clampToSide(points, viewBounds);
          // A clamp can produce NaN or infinity; such results are skipped so the rect never
          // receives non-finite coordinates.
          if (isFinite(points[0]) && isFinite(points[1])) {
            matrix.mapPoints(points);
            workingRect.moveCornerTo(activeCorner, points[0], points[1]);
            moved = true;
          }
        }
      }


      // No side clamped the point, so the corner follows the finger directly.
      if (!moved) {
        workingRect.setCornerPoint(activeCorner, mappedPoint);
      }
      inversMatrix.recycle();
    } else {
      workingRect.setCornerPoint(activeCorner, mappedPoint);
      // Clamps the two edges adjoining the active corner and the diagonal to the opposite corner;
      // the flags are OR-ed so one clamp is enough to report movement.
      moved |= clampEdgeToBounds(matrix, activeCorner.previousCorner(), activeCorner.previousCorner().nextCorner(), workingRect);
      moved |= clampEdgeToBounds(matrix, activeCorner.nextCorner(), activeCorner.nextCorner().previousCorner(), workingRect);
      moved |= clampEdgeToBounds(matrix, activeCorner, activeCorner.oppositeCorner(), workingRect);
    }
    // The startRect argument is updated only with finite coordinates; otherwise it keeps its old
    // corner and false is returned.
    float[] target = workingRect.getCorner(activeCorner);
    if (isFinite(target[0]) && isFinite(target[1])) {
      startRect.setCornerPoint(activeCorner, target);
      return moved;
    }
    return false;
  }

  private void refreshTransform(boolean animate, boolean applyToOuput) {
    if (viewBounds != null && viewBounds.width() > 0 && viewBounds.height() > 0
        && I.width() > 0 && I.height() > 0
        ) {

      currentScale = 1;
      origin[0] = 0;
      origin[1] = 0;

      // d1 yields a pooled rect that is recycled right after applying, so it must not be kept.
      CropRect startRect = transformSettings.d1();


      applyTransformRect(startRect, animate, applyToOuput);

      startRect.recycle();

      transformSettings.c1();
    }

  }

  /**
   * Euclidean distance between the first two entries of each array, e.g. (0,0) and (3,4) give 5.
   */
  private float distance(float[] fl1, float[] fl2) {
    float x = fl1[0] - fl2[0];
    float y = fl1[1] - fl2[1];
    return (float) Math.sqrt(x * x + y * y);
  }

  /**
   * Draws four edge segments that stop cornerInset × e_4 short of each corner, leaving the corners
   * to the L-shaped handles.
   */
  private void drawCornerMarks(Canvas canvas, RectF rect) {
    framePaint.setColor(frameColor);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setStrokeWidth(cornerStrokeFactor * e_4);

    float cornerX = e_4 * cornerInsetX;
    float cornerY = e_4 * cornerInsetY;

    // The max calls keep each segment from reversing on small rects: with inset 16 and a width of
    // 20, right − 16 would fall left of left + 16, so the segment collapses to zero length.
    float[] pts = new float[]{
        // top and left
        rect.left + cornerX, rect.top,
        Math.max(rect.right - cornerX, rect.left + cornerX), rect.top,
        rect.left, rect.top + cornerY,
        rect.left, Math.max(rect.bottom - cornerY, rect.top + cornerY),
        // right and bottom
        rect.right, rect.top + cornerY,
        rect.right, Math.max(rect.bottom - cornerY, rect.top + cornerY),
        rect.left + cornerX, rect.bottom,
        Math.max(rect.right - cornerX, rect.left + cornerX), rect.bottom,};
    canvas.drawLines(pts, framePaint);
  }

  /**
   * Draws two horizontal and two vertical lines at one and two thirds of the rect's height and
   * width.
   */
  private void drawGridLines(Canvas canvas, RectF rect) {
    framePaint.setColor(frameColor);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setStrokeWidth(gridStrokeFactor * e_4);

    float[] pts = new float[]{

        rect.left, rect.top + rect.height() * 1 / 3f,
        rect.right, rect.top + rect.height() * 1 / 3f,

        rect.left, rect.top + rect.height() * 2 / 3f,
        rect.right, rect.top + rect.height() * 2 / 3f,


        rect.left + rect.width() * 1 / 3f, rect.top,
        rect.left + rect.width() * 1 / 3f, rect.bottom,

        rect.left + rect.width() * 2 / 3f, rect.top,
        rect.left + rect.width() * 2 / 3f, rect.bottom,

    };
    canvas.drawLines(pts, framePaint);

  }

  /**
   * Dims the entire canvas, then clears a circle centred in the rect whose diameter is the rect
   * width minus the corner stroke width.
   */
  private void drawCircleCutout(Canvas canvas, RectF rect) {
    float v = cornerStrokeFactor * e_4;
    float rx = rect.width();
    float cx = rect.centerX();
    float cy = rect.centerY();

    int alpha = 0x99;
    // Radius example: width 200 with a stroke of 4 gives floor(196 / 2) = 98.
    float rx2 = (float) Math.floor(((rx - v) / 2));
    // The string built is "#99000000", black at alpha 0x99.
    canvas.drawColor(Color.parseColor("#" + Integer.toHexString(alpha) + "000000"));
    canvas.drawCircle(cx, cy, rx2, clearPaint);
  }

  /**
   * Fills four bands around the rect, top and bottom across the full canvas width and left and
   * right only between rect.top and rect.bottom, so no area is painted twice.
   */
  private void drawOutsideMask(Canvas canvas, RectF rect) {
    framePaint.setColor(outsideColor);
    framePaint.setStyle(Paint.Style.FILL);
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    // TOP
    canvas.drawRect(0, 0, width, rect.top, framePaint);
    // Left
    canvas.drawRect(0, rect.top, rect.left, rect.bottom, framePaint);
    // Right
    canvas.drawRect(rect.right, rect.top, width, rect.bottom, framePaint);
    // bottom
    canvas.drawRect(0, rect.bottom, width, height, framePaint);
  }

  private Path path = new Path();

  /**
   * Builds an L-shaped path around the origin and offsets it onto the given corner, with arms
   * pointing into the rect.
   */
  private void drawCornerEdge(Canvas canvas, CropRect rect, Corner corner) {
    framePaint.setColor(edgeColor);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setStrokeWidth(edgeStrokeFactor * e_4);

    path.reset();
    // Each arm is capped at half the side, so on a 20-unit-high rect the vertical arms are at most
    // 10 and opposite handles never overlap.
    float edgeW = Math.min(e_4 * edgeLength, rect.getWidth() / 2);
    float edgeH = Math.min(e_4 * edgeHeight, rect.getHeight() / 2);

    switch (corner) {
      case TOP_LEFT: {
        path.moveTo(0, edgeH);
        path.lineTo(0, 0);
        path.lineTo(edgeW, 0);
        break;
      }
      case TOP_RIGHT: {
        path.moveTo(0, edgeH);
        path.lineTo(0, 0);
        path.lineTo(-edgeW, 0);
        break;
      }
      case BOTTOM_RIGHT: {
        path.moveTo(0, -edgeH);
        path.lineTo(0, 0);
        path.lineTo(-edgeW, 0);
        break;
      }
      case BOTTOM_LEFT: {
        path.moveTo(0, -edgeH);
        path.lineTo(0, 0);
        path.lineTo(edgeW, 0);
        break;
      }
      default:
        throw new RuntimeException("EDGE unknown");
    }

    float[] corner1 = rect.getCorner(corner);
    path.offset(corner1[0], corner1[1]);
    canvas.drawPath(path, framePaint);
  }

  @Override
  public boolean B() {
    return false;
  }

  /**
   * Stores the visible bounds by reference; the clamp code reads viewBounds without a null check,
   * so this must be called before any corner drag.
   */
  @Override
  public void C(Rect visibleBounds) {
    this.viewBounds = visibleBounds;
  }

  /**
   * Calls c1 before refreshTransform, which calls c1 again after applying the rect, then n().
   */
  @Override
  public void D() {
    super.D();
    transformSettings.c1();
    refreshTransform(false, true);
    n();
  }

  @Override
  public boolean E(y0_2 motionEvent) {
    return false;
  }

  /**
   * Returns the corner closest to the point among those strictly within snapDistance × e_4, or
   * null when none is that close.
   */
  public Corner findNearestCorner(CropRect cropRect, float[] mappedPoint) {
    float closerDis = snapDistance * e_4;
    float d;
    Corner closer = null;
    for (Corner corner : Corner.ALL) {
      d = distance(mappedPoint, cropRect.getCorner(corner));
      // The strict comparison plus the shrinking threshold means ties go to the corner that comes
      // first in Corner.ALL.
      if (d < closerDis) {
        closer = corner;
        closerDis = d;
      }
    }
    return closer;
  }

  /**
   * Starts true so the first onUpdateFrame always takes the else branch.
   */
  private boolean initialized = true;
  private CropRect workingRect = CropRect.obtain();

  /**
   * The first call always runs refreshTransform(f, false) and clears initialized. Later calls pass
   * applyToOutput = true only while f is true; e.g. second call with f true →
   * refreshTransform(true, true).
   */
  protected void onUpdateFrame() {
    if (!initialized && f) {
      refreshTransform(f, true);
    } else {
      initialized = false;
      refreshTransform(f, false);
    }
    n();
  }

  protected void onRefresh() {
    n();
  }

  protected void setTransformRect(CropRect cropRect) {
    transformSettings.q1(cropRect);
  }

  private Corner activeCorner = null;


  /**
   * Maps both edge corners through a copy of matrix, clamps the aCon point onto any side of
   * viewBounds it lies beyond, maps it back through matrix, and moves aCon there. Returns whether
   * any side moved it.
   */
  public boolean clampEdgeToBounds(TransformMatrix matrix, Corner aCon, Corner bCon, CropRect targetRect) {
    TransformMatrix invers = matrix.copy();

    boolean moved = false;

    // Corners are re-read each pass, so a later side sees the position set by an earlier side.
    for (RectSide side : RectSide.values()) {
      float[] aPoint = targetRect.getCorner(aCon);
      float[] bPoint = targetRect.getCorner(bCon);
      float[] points = new float[]{aPoint[0], aPoint[1], bPoint[0], bPoint[1],};

      invers.mapPoints(points);
      if (side.isOutside(points, viewBounds)) {
        side.clampToSide(points, viewBounds);
        if (isFinite(points[0]) && isFinite(points[1])) {
          matrix.mapPoints(points);
          targetRect.moveCornerTo(aCon, points[0], points[1]);
          moved = true;
        }
      }
    }

    invers.recycle();
    return moved;
  }

  protected void applyTransformSettings(TransformMatrix applyMatrix, CropRect applyRect) {
    transformSettings.t1(applyMatrix, applyRect);
  }

  @Override
  public boolean equals(Object o) {
    return !(o == null || getClass() != o.getClass());
  }

  /**
   * Each side checks one coordinate of the first point in the array; clampToSide pins that
   * coordinate to the side and sets the other from e0_2.a (top/bottom) or e0_2.b (left/right)
   * applied to the point pair.
   */
  private enum RectSide {
    TOP {
      @Override
      boolean isOutside(float[] points, Rect targetBounds) {
        return points[1] < targetBounds.top;
      }

      @Override
      void clampToSide(float[] points, Rect targetBounds) {
        points[0] = e0_2.a(points, targetBounds.top);
        points[1] = targetBounds.top;
      }
    },
    BOTTOM {
      @Override
      boolean isOutside(float[] points, Rect targetBounds) {
        return points[1] > targetBounds.bottom;
      }

      @Override
      void clampToSide(float[] points, Rect targetBounds) {
        points[0] = e0_2.a(points, targetBounds.bottom);
        points[1] = targetBounds.bottom;
      }
    },
    LEFT {
      @Override
      boolean isOutside(float[] points, Rect targetBounds) {
        return points[0] < targetBounds.left;
      }

      @Override
      void clampToSide(float[] points, Rect targetBounds) {
        points[1] = e0_2.b(points, targetBounds.left);
        points[0] = targetBounds.left;
      }
    },
    RIGHT {
      @Override
      boolean isOutside(float[] points, Rect targetBounds) {
        return points[0] > targetBounds.right;
      }

      @Override
      void clampToSide(float[] points, Rect targetBounds) {
        points[1] = e0_2.b(points, targetBounds.right);
        points[0] = targetBounds.right;
      }
    };

    abstract boolean isOutside(float[] points, Rect targetBounds);

    abstract void clampToSide(float[] points, Rect targetBounds);
  }

  /**
   * Draws nothing unless f is true.
   */
  @Override
  public void f(Canvas canvas) {
    if (!f) {
      return;
    }

    // The border is drawn in the H-transformed space, and save/restore keeps that transform off
    // the rest of the overlay.
    if (i().H0()) {
      canvas.save();
      canvas.concat(H);
      canvas.drawRect(viewBounds, borderPaint);
      canvas.restore();
    }

    CropRect rect = copyRectTransformed(H);

    // The cutout goes first because it fills the whole canvas; the mask and strokes are then drawn
    // on top.
    if (transformSettings.C0().j()) {
      drawCircleCutout(canvas, rect);
    }

    drawOutsideMask(canvas, rect);
    drawCornerEdge(canvas, rect, Corner.TOP_LEFT);
    drawCornerEdge(canvas, rect, Corner.TOP_RIGHT);
    drawCornerEdge(canvas, rect, Corner.BOTTOM_RIGHT);
    drawCornerEdge(canvas, rect, Corner.BOTTOM_LEFT);
    drawGridLines(canvas, rect);
    drawCornerMarks(canvas, rect);
    // The rect came from copyRectTransformed and is owned here.
    rect.recycle();

  }

  @Override
  protected void m(EditorShowState current) {
    super.m(current);
  }

  @Override
  protected void onAttachedToUI(c_2 stateHandler) {
    super.onAttachedToUI(stateHandler);
  }

  @Override
  protected void onDetachedFromUI(c_2 stateHandler) {
    super.onDetachedFromUI(stateHandler);
  }

  /**
   * Refreshes with both animate and applyToOutput true, then calls n().
   */
  @Override
  public void w() {
    super.w();
    refreshTransform(true, true);
    n();
  }

  /**
   * Handles touch in three phases chosen by motionEvent.K(), motionEvent.H() and the remaining
   * case. The start phase must run before moves, because it sets touchMatrix, anchorX/anchorY,
   * startRect and activeCorner.
   */
  @Override
  public void y(y0_2 motionEvent) {
    super.y(motionEvent);
    y0_2 touchEvent = motionEvent.D();
    if (f) {
      // Pooled rect owned by this call; it is recycled at the end regardless of which branch runs.
      CropRect cropRect = transformSettings.d1();
      // Re-applies the current settings rect without changing it.
      if (motionEvent.K()) {
        CropRect tempRect = transformSettings.d1();
        applyTransformRect(tempRect, true, true);
        tempRect.recycle();
      } else if (motionEvent.H()) {
        CropRect tempRect;
        touchMatrix.set(H);
        tempRect = copyRectTransformed(touchMatrix);
        // A corner is picked only when motionEvent.A() returns 1; any other value forces the
        // pan/scale path.
        activeCorner = motionEvent.A() == 1 ? findNearestCorner(tempRect, touchEvent.B(0)) : null;

        // For a corner drag the anchor is that corner of the inset rect, in the same space as the
        // touch point.
        if (activeCorner != null) {
          float[] corner = tempRect.getCorner(activeCorner);
          anchorX = corner[0];
          anchorY = corner[1];
          startScale = i().V();
          touchMatrix.set(H);
          startRect.set(cropRect);
        } else {
          anchorX = cropRect.centerX();
          anchorY = cropRect.centerY();
          startRect.set(cropRect);
        }
        tempRect.recycle();
      } else {
        // Rebuilt from the snapshot touchMatrix on each move, not from the live H.
        CropRect gestureStartRect;
        gestureStartRect = copyRectTransformed(touchMatrix);
        if (activeCorner != null) {
          y0_2.a_2 diff = touchEvent.P();

          // Target = anchor plus the gesture offset; e.g. anchor (100, 50) with offset (10, −5)
          // gives (110, 45).
          float[] mappedPoint = new float[]{anchorX + diff.e, anchorY + diff.f};
          diff.b();
          boolean isRotateMode = transformSettings.Z0();
          // This updates gestureStartRect's active corner in place, and that rect is then applied
          // through t1.
          boolean moved = moveActiveCorner(touchMatrix, gestureStartRect, mappedPoint, isRotateMode);

          applyTransformSettings(touchMatrix, gestureStartRect);
          // When Z0 is false this always runs; when it is true it runs only if a clamp moved the
          // corner.
          if (!transformSettings.Z0() || moved) {
            float[] corner = gestureStartRect.getCorner(activeCorner);
            TransformMatrix tx = touchMatrix.copy();
            tx.mapPoints(corner);
            tx.recycle();

            // The corner is mapped by a copy of touchMatrix and then by f1's matrix before
            // reaching P0; both matrices are recycled right away.
            tx = transformSettings.f1();
            tx.mapPoints(corner);
            tx.recycle();


            i().P0(startScale, corner, mappedPoint);
          }
        } else {
          // Now we get a translate scale operation
          y0_2.a_2 transitionDiff = motionEvent.P();

          // Each move restarts from startRect, so scale and offset are absolute for the gesture
          // rather than incremental.
          cropRect.set(startRect);
          // Dividing by H means H = 2 halves the rect's size.
          cropRect.scaleBy(1f / transitionDiff.H);
          // Shifts the rect so its centre lands at the anchor minus the offset; e.g. anchor x 100
          // with e = 10 puts the centre at x 90.
          cropRect.moveBy(anchorX - transitionDiff.e - cropRect.centerX(), anchorY - transitionDiff.f - cropRect.centerY());
          transitionDiff.b();

          // The rect is written to the settings first, then read back through d1, so what gets
          // applied is the value the settings actually hold.
          setTransformRect(cropRect);

          // applyToOutput is false here, unlike the K() branch.
          CropRect tempRect = transformSettings.d1();
          applyTransformRect(tempRect, true, false);
          tempRect.recycle();

        }
        gestureStartRect.recycle();
      }
      // Recycled after every branch; n() is then called once per event while f is true.
      cropRect.recycle();
      n();
    }
  }
}

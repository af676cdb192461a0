/*
 * Draws a horizontal track with a draggable thumb and converts between three scales: the caller's
 * value between min and max, a fraction held in percentageProgress, and the pixel x position.
 * valueToNormalized and normalizedToValue translate between value and fraction, while
 * normalizedToX and xToNormalized translate between fraction and pixels. When a snap value is set,
 * the pixel mapping reserves a band of snapThreshold pixels on each side of it, and the thumb
 * stays pinned to it inside that band. onTouchEvent feeds pointer positions into
 * percentageProgress and reports the value to the listener, and onDraw reads the same field to
 * paint.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.views.abstracts.StatefulView;
import ly.img.android.pesdk.utils.MathHelper;

import drawable.DrawableStates;
import resources.Drawables;
import resources.Styleables;

/**
 * Horizontal slider between a minimum and a maximum value.
 * If a snap value is set, the thumb snaps to it when it is dragged close to it.
 */
public class SeekSlider extends StatefulView {
  /**
   * Fallback active track color, used when the style gives none.
   */
  private static final int defaultColor = Color.argb(255, 51, 181, 229);

  public float getMax() {
    return max;
  }

  public float getMin() {
    return min;
  }

  /**
   * Converts the stored fraction through the current range, so the result changes when min or max
   * change even though no new value was set.
   */
  public float getValue() {
    return normalizedToValue(percentageProgress);
  }

  /**
   * Both callbacks receive the value on the min..max scale, not the fraction.
   */
  public interface OnSeekBarChangeListener {
    void onProgressChanged(final SeekSlider seekBar, final float progress);

    void onStopTracking(final SeekSlider seekBar, final float progress);
  }

  private final int inactiveColor;
  private final int activeColor;
  private Bitmap thumbNormal;
  private Bitmap thumbPressed;
  private float min;
  private float max;

  /**
   * Half of the normal thumb bitmap's size. It centers the thumb on its x position and serves as
   * the horizontal hit radius for touches.
   */
  private final float thumbHalfWidth;
  private final float thumbHalfHeight;
  private final float trackHeight;
  /**
   * Equal to thumbHalfWidth, so a thumb centered at either end of the track still fits inside the
   * view.
   */
  private final float horizontalInset;
  private OnSeekBarChangeListener listener;
  /**
   * One RectF is reset for each of the three track segments drawn in onDraw.
   */
  final RectF trackRect = new RectF();

  private int snapThreshold = Math.round(density * 10f);// distance in pixels within which the thumb snaps to the snap value
  private boolean tracking;
  private boolean touchOnThumb;
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Thumb position as a fraction of the track, normally 0 to 1; getValue, the hit test and onDraw
   * all derive from it.
   */
  private float percentageProgress = 0f;
  private float lastTouchX;
  private int activePointerId = 255;
  private int touchSlop;
  private int steps = -1;
  /**
   * Null means no snapping; when set, both pixel mappings split the track around this value.
   */
  private Float snapValue = null;
  /**
   * Given on the value scale, not in pixels; the active segment is drawn from here to the thumb.
   */
  private float neutralStartPoint = 0f;
  private Rect leftGestureRect = new Rect();
  private Rect rightGestureRect = new Rect();
  private List gestureExclusionRects = new ArrayList<Rect>();
  private CancellableCall pendingCancel = null;

  public SeekSlider(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Reads from the style the thumb image in its enabled state and its enabled-plus-pressed state,
   * the range (defaulting to -100..100) and both track colors. It recycles the TypedArray only
   * after the last read. The thumb bitmap then fixes the final half sizes and inset, so they stay
   * tied to the thumb chosen here for the view's lifetime.
   */
  public SeekSlider(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    final TypedArray style = context.obtainStyledAttributes(attrs, Styleables.SEEK_SLIDER, defStyle, 0);
    final ImageSource thumbImage = ImageSource.create(style.getResourceId(Styleables.SEEK_SLIDER_THUMB,
        Drawables.DEFAULT_SLIDER_THUMB));

    thumbNormal = thumbImage.getBitmap(new DrawableStates(new int[]{android.R.attr.state_enabled}));
    thumbPressed = thumbImage.getBitmap(new DrawableStates(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}));
    min = style.getFloat(Styleables.SEEK_SLIDER_MIN, -100);
    max = style.getFloat(Styleables.SEEK_SLIDER_MAX, 100);
    inactiveColor = style.getColor(Styleables.SEEK_SLIDER_INACTIVE_COLOR, Color.GRAY);
    activeColor = style.getColor(Styleables.SEEK_SLIDER_ACTIVE_COLOR, defaultColor);
    style.recycle();

    thumbHalfWidth = 0.5f * thumbNormal.getWidth();
    thumbHalfHeight = 0.5f * thumbNormal.getHeight();

    trackHeight = 2f * density;
    horizontalInset = thumbHalfWidth;

    setFocusable(true);
    setFocusableInTouchMode(true);
    // A move farther than this many pixels from the last recorded x starts tracking in
    // onTouchEvent's move branch.
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    setLayerType(View.LAYER_TYPE_HARDWARE, null);

  }

  /**
   * Once the thumb is grabbed, this keeps an enclosing scroll container from intercepting the rest
   * of the drag.
   */
  private void disallowParentIntercept() {
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
  }

  private void drawThumb(final float xPos, boolean pressed,
                         final Canvas canvas) {
    // Draws the bitmap with its center at xPos and at the vertical middle of the canvas.
    final Bitmap buttonToDraw = pressed ? thumbPressed : thumbNormal;
    canvas.drawBitmap(buttonToDraw, xPos - thumbHalfWidth,
        0.5f * (canvas.getHeight()) - thumbHalfHeight, paint
    );
  }

  public float getNeutralStartPoint() {
    return neutralStartPoint;
  }

  public float getPercentageProgress() {
    return percentageProgress;
  }

  public Float getSnapValue() {
    return snapValue;
  }

  void startTracking() {
    tracking = true;
  }

  void stopTracking() {
    tracking = false;
  }

  /**
   * Neither this nor setMin or setMax redraws or rescales percentageProgress. A fraction of 0.75
   * reads as 50 over -100..100 and as 7.5 after setRange(0, 10).
   */
  public void setRange(float min, float max) {
    this.min = min;
    this.max = max;
  }

  /**
   * Cancels the pending call, if there is one.
   */
  public void cancelPendingCall(boolean blockOfPendingCalls) {
    // Clearing the reference after cancelling makes later calls do nothing until another call is
    // stored.
    if (pendingCancel != null) {
      pendingCancel.cancel();
      pendingCancel = null;
    }
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    // One density-scaled pixel, used as the gap on each side of the snap point, which leaves a
    // visible notch in the track there.
    final float linWidth = 1.0f * density;

    // Pixel positions of the neutral start, of value 0, of the snap value (or of 0 when there is
    // none), and of both ends. Each passes through valueToNormalized, so it is clamped into the
    // range first.
    final int neutralValue = normalizedToX(valueToNormalized(neutralStartPoint));
    final int zeroValue = normalizedToX(valueToNormalized(0));
    final int neutralValueReal = snapValue != null ? normalizedToX(valueToNormalized(snapValue)) : zeroValue;
    final int minValue = normalizedToX(valueToNormalized(min));
    final int maxValue = normalizedToX(valueToNormalized(max));

    // Left inactive segment, from the inset to the split point. Its gap is cut only when a snap
    // value is set and the split point lies more than two line widths before the max end.
    trackRect.set(horizontalInset, (int) (0.5f * (getHeight() - trackHeight)), neutralValueReal -
        ((snapValue != null && neutralValueReal < maxValue - linWidth * 2) ? linWidth : 0), (int) (0.5f * (getHeight() +
        trackHeight)));

    paint.setColor(inactiveColor);
    canvas.drawRect(trackRect, paint);
    // Right inactive segment, mirrored: it starts one line width after the split only when that
    // point lies more than two line widths past the min end.
    trackRect.set(neutralValueReal + ((snapValue != null && neutralValueReal > minValue + linWidth * 2) ? linWidth : 0),
        (int) (0.5f * (getHeight() - trackHeight)), getWidth() - horizontalInset, (int) (0.5f * (getHeight() +
        trackHeight)));
    canvas.drawRect(trackRect, paint);

    // The active segment spans from the neutral start to the thumb, in whichever order they lie;
    // its gap conditions test the snap point. Example with width 300, inset 20 and no snap:
    // neutral 0 in -100..100 sits at x 150 and a thumb at fraction 0.75 at x 215, giving left 150
    // and right 215.
    if (neutralValue < normalizedToX(percentageProgress)) {
      trackRect.left = neutralValue + ((snapValue != null && neutralValueReal > minValue + 2 * linWidth) ? linWidth
          : 0);
      trackRect.right = normalizedToX(percentageProgress);

    } else {
      trackRect.right = neutralValue - ((snapValue != null && neutralValueReal < maxValue - 2 * linWidth) ? linWidth
          : 0);
      trackRect.left = normalizedToX(percentageProgress);
    }

    paint.setColor(activeColor);
    canvas.drawRect(trackRect, paint);

    // The pressed bitmap shows while a touch that began on the thumb is in progress.
    drawThumb(normalizedToX(percentageProgress), touchOnThumb, canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // System gesture insets and exclusion rects exist only from Android 10, so earlier versions
    // stop here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      return;
    }
    // Exclude the system gesture areas at both edges from the system's back gesture
    Insets gestureInsets = getRootView().getRootWindowInsets().getSystemGestureInsets();
    // The rects are in this view's coordinates. One strip at the left edge is as wide as the
    // window's left gesture inset and one at the right edge is as wide as the right inset, each at
    // full view height.
    leftGestureRect.set(0, 0, (int) gestureInsets.left, getHeight());
    rightGestureRect.set(getWidth() - (int) gestureInsets.right, 0, getWidth(), getHeight());
    // Clearing before adding keeps the reused list at exactly these two rects across repeated
    // layouts.
    gestureExclusionRects.clear();
    gestureExclusionRects.add(leftGestureRect);
    gestureExclusionRects.add(rightGestureRect);
    setSystemGestureExclusionRects(gestureExclusionRects);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // Width falls back to 200 pixels only under UNSPECIFIED; AT_MOST and EXACTLY both take the
    // full offered size. Height is the thumb height, cut down to the offered size when one is
    // given, so it never exceeds the thumb. For example, a 48-pixel thumb under an exact 100-pixel
    // spec measures 48 high.
    int width = 200; // default width
    int thumbHeight = thumbNormal.getHeight();
    int height = thumbHeight;

    // Parse width/height from measure specs.
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    if (widthMode != MeasureSpec.UNSPECIFIED) {
      width = MeasureSpec.getSize(widthMeasureSpec);
    }
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    if (heightMode != MeasureSpec.UNSPECIFIED) {
      height = Math.min(thumbHeight, MeasureSpec.getSize(heightMeasureSpec));
    }
    setMeasuredDimension(width, height);

  }

  /**
   * Without a snap value, x = fraction × (width − 2·inset) + inset, so width 300 and inset 20 map
   * 0.5 to 150. With a snap value, fractions above the snap point spread over the pixels past
   * zeroPos + snapThreshold and fractions below spread over the pixels before zeroPos −
   * snapThreshold. Example with snap 0 in -100..100 (fraction 0.5), available width 260 and
   * threshold 20: zeroPos is 130, and fraction 0.75 gives 0.25/0.5 × 110 + 20 + 130 + 20 = 225.
   */
  private int normalizedToX(final float normalized) {
    final int width = getWidth();
    final int availableWidth = Math.round(width - 2 * horizontalInset);
    if (snapValue == null) {
      return (int) (normalized * availableWidth + horizontalInset);
    } else {
      final float snapPoint = getNormalizedSnapValue();
      final float zeroPos = snapPoint * availableWidth;

      final float xValue = normalized - snapPoint;
      if (xValue > 0) {
        return (int) (xValue / (1f - snapPoint) * (availableWidth - zeroPos - snapThreshold) + horizontalInset +
            zeroPos + snapThreshold);
      } else if (xValue < 0 && snapPoint > 0) {
        // Reached only when snapPoint is above 0, which keeps this division defined when the snap
        // value clamps to min.
        return (int) (xValue / snapPoint * (zeroPos - snapThreshold) + horizontalInset + zeroPos - snapThreshold);
      } else {
        return (int) (horizontalInset + zeroPos);
      }
    }
  }

  /**
   * Clamps the snap value into the range first, so a snap value outside min..max pins the band to
   * the nearest end.
   */
  private float getNormalizedSnapValue() {
    return valueToNormalized(MathHelper.clamp(snapValue, min, max));
  }

  /**
   * Linear and unclamped: fraction 0.75 over -100..100 gives -100 + 0.75 × 200 = 50.
   */
  private float normalizedToValue(float normalized) {
    float value = min + (normalized * (max - min));
    return value;
  }

  private void handlePointerUp(final MotionEvent event) {
    // Takes the index of the pointer that lifted from the action's index bits.
    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    final int pointerId = event.getPointerId(pointerIndex);
    // If the lifted pointer was the tracked one, tracking moves to index 0 or 1, whichever is not
    // lifting, and lastTouchX restarts from that pointer's position.
    if (pointerId == activePointerId) {
      // This was our active pointer going up. Choose a new
      // active pointer and adjust accordingly.
      final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      lastTouchX = event.getX(newPointerIndex);
      activePointerId = event.getPointerId(newPointerIndex);
    }
  }

  /**
   * Inverse of normalizedToX. A view no wider than both insets yields 0 rather than dividing by a
   * zero or negative width. With a snap value, touches within snapThreshold pixels of zeroPos
   * return the snap point exactly, and farther touches first lose the threshold and are then
   * scaled back. Continuing the example, x 225 gives xValue 205, zeroPosDiff 75 and diff 55, and
   * 55/110 × 0.5 + 0.5 = 0.75.
   */
  private float xToNormalized(final float screenCoord) {
    final int width = getWidth();
    if (width <= 2 * horizontalInset) {
      return 0f;
    } else {
      final int availableWidth = Math.round(width - 2 * horizontalInset);
      if (snapValue == null) {
        final float normalized = (screenCoord - horizontalInset) / availableWidth;
        return Math.min(1f, Math.max(0f, normalized));
      } else {
        final float xValue = screenCoord - horizontalInset;
        final float snapPoint = getNormalizedSnapValue();
        final float zeroPos = snapPoint * availableWidth;

        final float zeroPosDiff = xValue - zeroPos;
        if (Math.abs(zeroPosDiff) < snapThreshold) {
          return snapPoint;
        }

        final float diff = zeroPosDiff + (zeroPosDiff > 0 ? -snapThreshold : snapThreshold);

        final float normalized;
        if (diff > 0) {
          normalized = diff / (availableWidth - zeroPos - snapThreshold) * (1f - snapPoint);
        } else {
          normalized = (diff / (zeroPos - snapThreshold) * snapPoint);
        }

        // The result is clamped to 0..1, so dragging past either end holds the thumb at that end.
        return Math.min(1f, Math.max(0f, normalized + snapPoint));
      }
    }
  }

  /**
   * Uses the x of the tracked pointer, looked up by activePointerId, whichever pointer caused the
   * event.
   */
  private void updateFromEvent(final MotionEvent event) {
    final int pointerId = event.findPointerIndex(this.activePointerId);
    final float x = event.getX(pointerId);
    final float normalizedNewValue = xToNormalized(x);
    setNormalizedValue(normalizedNewValue);
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // Returning false leaves the event unconsumed.
    if (!isEnabled()) {
      return false;
    }
    int pointerIndex;
    final int action = event.getAction();
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = event.getPointerId(event.getPointerCount() - 1);
        pointerIndex = event.findPointerIndex(activePointerId);
        lastTouchX = event.getX(pointerIndex);
        // A touch on the thumb starts tracking at once and moves the thumb to the touch point. Any
        // other touch is handed to the base class and its result returned, with touchOnThumb left
        // false.
        touchOnThumb = isTouchOnThumb(lastTouchX);
        if (touchOnThumb) {
          setPressed(true);
          invalidate();
          startTracking();
          updateFromEvent(event);
          disallowParentIntercept();
        } else {
          return super.onTouchEvent(event);
        }
        break;

      case MotionEvent.ACTION_MOVE:
        // Only drags that began on the thumb move it. A move farther than touchSlop from the last
        // recorded x starts tracking if it is not yet running, and the listener hears the current
        // value on every such move, even one within the slop.
        if (touchOnThumb) {
          if (tracking) {
            updateFromEvent(event);
          } else {
            final float x = event.getX(event.findPointerIndex(activePointerId));
            if (Math.abs(x - lastTouchX) > touchSlop) {
              setPressed(true);
              invalidate();
              startTracking();
              updateFromEvent(event);
              disallowParentIntercept();
            }
          }
          if (listener != null) {
            listener.onProgressChanged(this, normalizedToValue(percentageProgress));
          }
        }
        // Runs on every move, whether or not the thumb is being dragged.
        cancelPendingCall(true);
        break;

      case MotionEvent.ACTION_UP:
        // Without tracking, the thumb jumps straight to the lift point; tracking is switched on
        // for this single update only.
        if (tracking) {
          updateFromEvent(event);
          stopTracking();
          setPressed(false);
        } else {
          startTracking();
          updateFromEvent(event);
          stopTracking();
        }
        touchOnThumb = false;
        cancelPendingCall(false);
        invalidate();
        // Reports the same final value twice, first as a change and then as the end of tracking.
        if (listener != null) {
          float value = normalizedToValue(percentageProgress);
          listener.onProgressChanged(this, value);
          listener.onStopTracking(this, value);
        }
        break;

      // Cancel keeps whatever position the last move set and tells the listener nothing.
      case MotionEvent.ACTION_CANCEL:
        if (tracking) {
          stopTracking();
          setPressed(false);
        }
        cancelPendingCall(false);
        invalidate();
        break;

      // The newest finger takes over the drag, starting from its own position.
      case MotionEvent.ACTION_POINTER_DOWN: {
        pointerIndex = event.getPointerCount() - 1;
        lastTouchX = event.getX(pointerIndex);
        activePointerId = event.getPointerId(pointerIndex);
        invalidate();
        break;
      }

      case MotionEvent.ACTION_POINTER_UP:
        handlePointerUp(event);
        invalidate();
        break;
    }
    return true;
  }

  /**
   * The hit test is horizontal only: with a 40-pixel-wide thumb centered at x 150, touches from
   * 130 to 170 count.
   */
  private boolean isTouchOnThumb(final float xPos) {
    return isThumbAt(xPos, percentageProgress);
  }

  private boolean isThumbAt(float x, final float normalized) {
    final int thumbPos = normalizedToX(normalized);
    return Math.abs(x - thumbPos) <= thumbHalfWidth;
  }

  /**
   * Clamps into min..max first and returns 0 for an empty range instead of dividing by zero; 50
   * over -100..100 gives 150/200 = 0.75.
   */
  private float valueToNormalized(float value) {
    value = MathHelper.clamp(value, min, max);
    if (0 == max - min) {
      return 0f;
    } else {
      return (value - min) / (max - min);
    }
  }

  /**
   * Only the lower bound is enforced here; xToNormalized already caps its results at 1.
   */
  private void setNormalizedValue(float value) {
    value = Math.max(0, value);
    this.percentageProgress = value;
    invalidate();
  }

  public void setMax(final float max) {
    this.max = max;
  }

  public void setMin(final float min) {
    this.min = min;
  }

  /**
   * Sets the value from which the active part of the track is drawn
   *
   * @param neutralStartPoint the start value
   */
  public void setNeutralStartPoint(final float neutralStartPoint) {
    this.neutralStartPoint = neutralStartPoint;
  }

  public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Stored as given, without clamping or a redraw, unlike setValue.
   */
  public void setPercentageProgress(float percentageProgress) {
    this.percentageProgress = percentageProgress;
  }

  /**
   * Sets the value to which the thumb snaps
   *
   * <b>null disables snapping, therefore the parameter is nullable</b>
   *
   * @param snapValue the point
   */
  public void setSnapValue(final Float snapValue) {
    // Takes effect at the next draw or touch, because no redraw is requested here.
    this.snapValue = snapValue;
  }

  /**
   * Stores the number of discrete steps
   *
   * @param steps the amount of discrete values
   */
  public void setSteps(final int steps) {
    this.steps = steps;
  }

  /**
   * Clamped to the range through valueToNormalized and redrawn at once; 150 over -100..100 stores
   * 1.
   */
  public void setValue(float value) {
    percentageProgress = valueToNormalized(value);
    invalidate();
  }
}

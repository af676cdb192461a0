/*
 * Samples colors for a pipette: setPixels copies a pixel grid into one of two alternating bitmaps
 * and keeps its middle pixel, and applySample sets targetColor to that pixel and eases smoothColor
 * towards it. Each easing step schedules smoothingTimer, whose onTrigger snaps smoothColor to
 * targetColor while this layer is focused. markReadyToSample arms readyToSample, and consumeSample
 * claims it once. Readers get currentBitmap from acquireBitmap and must release it with
 * unlockBitmap.
 */
package ly.img.android.pesdk.backend.model.state;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.layer.base.BaseLayer;
import ly.img.android.pesdk.utils.EnumDelayedDispatcher;

import layer.VideoThumbnailContract;

/**
 * PipetteState
 */
public class ColorPipetteState extends AbsUILayerState implements EnumDelayedDispatcher.EnumCallback {

  public static final Parcelable.Creator<ColorPipetteState> CREATOR = new Creator<ColorPipetteState>() {
    @Override
    public ColorPipetteState createFromParcel(Parcel in) {
      return new ColorPipetteState(in);
    }

    @Override
    public ColorPipetteState[] newArray(int size) {
      return new ColorPipetteState[size];
    }
  };


  /**
   * Starts armed, so the first consumeSample succeeds without a prior markReadyToSample.
   */
  private final AtomicBoolean readyToSample = new AtomicBoolean(true);
  /**
   * -1 marks no position yet; hasPosition needs both coordinates at 0 or above.
   */
  private float positionX = -1;
  private float positionY = -1;

  private int targetColor = 0;
  private int smoothColor = 0;

  private int centerSample = 0;

  private final Lock pixelLock = new ReentrantLock();


  /**
   * Held from acquireBitmap until unlockBitmap, and taken by setPixels only for the bitmap swap.
   */
  private final Lock bitmapLock = new ReentrantLock();
  private Bitmap currentBitmap = null;
  private Bitmap previousBitmap = null;

  private final EnumDelayedDispatcher smoothingTimer = new EnumDelayedDispatcher(null).addListener(this);


  public ColorPipetteState() {
  }

  protected ColorPipetteState(Parcel in) {
    super(in);
  }

  public float getPositionY() {
    return positionY;
  }

  public int getSmoothColor() {
    return smoothColor;
  }

  public boolean hasPosition() {
    return (positionX >= 0 && positionY >= 0);
  }

  /**
   * Acquire the current bitmap. By using this method you must call {@link #unlockBitmap()} at the end of your Thread execution.
   *
   * @return get locked bitmap
   */
  public Bitmap acquireBitmap() {
    bitmapLock.lock();
    return currentBitmap;
  }

  protected void smoothColorTowards(int color) {
    // Add alpha channel.
    color |= 0xFF << 24;
    int aOld = Color.alpha(smoothColor);
    int aNew = Color.alpha(color);

    int rOld = Color.red(smoothColor);
    int rNew = Color.red(color);

    int gOld = Color.green(smoothColor);
    int gNew = Color.green(color);

    int bOld = Color.blue(smoothColor);
    int bNew = Color.blue(color);

    // oldW (1/smoothingFactor) weights the new color and newW the old one: with factor 10, red
    // going from 0 to 200 gives round(200 * 0.1) = 20, then 38 on the next step. The first alpha
    // gives round(25.5 + 0.001) = 26.
    float oldW = 1f / smoothingFactor;
    float newW = 1f - oldW;

    smoothColor = Color.argb(
        Math.round(aOld * newW + aNew * oldW + 0.001f),
        Math.round(rOld * newW + rNew * oldW),
        Math.round(gOld * newW + gNew * oldW),
        Math.round(bOld * newW + bNew * oldW)
    );

    // COLOR fires only when the sample changes; SMOOTH_COLOR fires on each step that has not yet
    // reached it.
    if (targetColor != color) {
      targetColor = color;
      notifyChanged("ColorPipetteState.COLOR");
    }

    if (color != smoothColor) {
      notifyChanged("ColorPipetteState.SMOOTH_COLOR");
    }

    // schedule a trigger that resets the smooth color
    smoothingTimer.scheduleAfter(smoothingFactor * 1000 / 60);
  }

  /**
   * @return Always return false
   */
  @Override
  public boolean isEnabled() {
    return false;
  }

  /**
   * It also sets the timer delay: 10 * 1000 / 60 is 166 in integer math.
   */
  private static int smoothingFactor = 10;

  public void markReadyToSample() {
    readyToSample.set(true);
  }

  public void setPosition(float positionX, float positionY) {
    // Don't allow negative positions to be propagated!
    positionX = Math.max(positionX, 0);
    positionY = Math.max(positionY, 0);
    // Negative input clamps to 0, which hasPosition treats as a valid position.
    this.positionX = positionX;
    this.positionY = positionY;
    notifyChanged("ColorPipetteState.POSITION");
  }

  public boolean consumeSample() {
    // Only one caller wins per arming, even when calls run concurrently.
    return readyToSample.compareAndSet(true, false);
  }

  public void setPixels(int[] grid, int cols, int rows) {
    pixelLock.lock();
    Bitmap buffer = previousBitmap;
    // Reuses the bitmap that the previous call displaced whenever its size still matches.
    if (buffer == null || buffer.getWidth() != cols || buffer.getHeight() != rows) {
      buffer = Bitmap.createBitmap(cols, rows, Bitmap.Config.ARGB_8888);
    }

    // Use center pixel as sample for smoothing algorithm

    centerSample = grid[(grid.length - 1) / 2];
    // grid is read with stride cols and must hold cols * rows values; the middle index (length -
    // 1) / 2 is 4 for 3x3 and 7 for 4x4.
    buffer.setPixels(grid, 0, cols, 0, 0, cols, rows);

    // Only the swap runs under bitmapLock, so a reader holding the bitmap blocks the swap but not
    // the pixel copy.
    bitmapLock.lock();

    previousBitmap = currentBitmap;
    currentBitmap = buffer;

    bitmapLock.unlock();
    pixelLock.unlock();
  }

  public void applySample() {
    // Before any setPixels, centerSample is 0, which becomes opaque black.
    smoothColorTowards(centerSample);
  }

  public void unlockBitmap() {
    bitmapLock.unlock();
  }

  /**
   * @return color at requested position,
   * including alpha channel.
   */
  public int getTargetColor() {
    return targetColor;
  }

  public float getPositionX() {
    return positionX;
  }

  public void resetSmoothColor() {
    smoothColor = targetColor;
    notifyChanged("ColorPipetteState.SMOOTH_COLOR");
  }

  @Override
  protected BaseLayer createLayer() {
    return new VideoThumbnailContract(getStateHandler());
  }

  @Override
  public void onTrigger(Enum type) {
    // A pipette that is not focused keeps the smoothColor from its last step.
    if (isFocused()) {
      smoothColor = targetColor;
      // COLOR too: ColorOptionToolPanel listens only to COLOR and shows the smooth color.
      notifyChanged("ColorPipetteState.COLOR");
      notifyChanged("ColorPipetteState.SMOOTH_COLOR");
    }
  }

  @Override
  public String getLayerName() {
    return null;
  }

  @Override
  public boolean isTouchable() {
    return true;
  }

  @Override
  public Integer getModeId() {
    return 2;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }
}

package ly.img.android.pesdk.backend.model.state;

import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.WeightedAverage;

/**
 * This {@link ImglyState} tracks whether an export or a loading process is running and
 * collects their progress.
 */
public class ProgressState extends ImglyState {
  /**
   * These flags change only through compareAndSet, so each START or FINISH event fires once per
   * transition. Repeated start or finish calls are silent.
   */
  private AtomicBoolean exporting = new AtomicBoolean(false);
  private AtomicBoolean loading = new AtomicBoolean(false);
  private AtomicBoolean rendering = new AtomicBoolean(false);

  private WeightedAverage progressTracker = new WeightedAverage();
  private ThreadUtils.MainThreadRunnable progressCallbackRunnable = new ThreadUtils.MainThreadRunnable() {
    @Override
    public void run() {
      // No progress callback is stored, so there is nothing to call.
    }
  };

  /**
   * @return the current progress
   * @see #isExporting()
   * @see #isLoading()
   */
  public float getProgress() {
    return progressTracker.averageAsFloat();
  }

  /**
   * @return true if the export is running otherwise false
   * @see #getProgress()
   */
  public boolean isExporting() {
    return exporting.get();
  }

  /**
   * @return true if loading is running otherwise false
   */
  public boolean isLoading() {
    return loading.get();
  }

  /**
   * Marks the export as finished and clears the collected progress.
   */
  public synchronized void finishExport() {
    if (exporting.compareAndSet(true, false)) {
      notifyChanged("ProgressState.EXPORT_FINISH");
      // The progress is cleared after the notification, so EXPORT_FINISH listeners can still read
      // the final value.
      progressTracker.clear();
    }
  }

  /**
   * Marks the export as running.
   */
  public void startExport() {
    if (exporting.compareAndSet(false, true)) {
      notifyChanged("ProgressState.EXPORT_START");
    }
  }

  /**
   * Marks the loading as finished and clears the collected progress.
   */
  public void finishLoading() {
    if (loading.compareAndSet(true, false)) {
      notifyChanged("ProgressState.LOADING_FINISH");
      progressTracker.clear();
    }
  }

  /**
   * Marks the loading as running.
   */
  public void startLoading() {
    if (loading.compareAndSet(false, true)) {
      notifyChanged("ProgressState.LOADING_START");
    }
  }

  /**
   * The int values widen to long.
   */
  public void setProgress(int id, int progress, int total) {
    setExportProgress(id, progress, total);
  }

  /**
   * Samples from several sources are combined by id. Every call notifies EXPORT_PROGRESS, also
   * during loading.
   */
  public void setExportProgress(int id, long progress, long total) {
    progressTracker.addSample(id, progress, total);
    notifyChanged("ProgressState.EXPORT_PROGRESS");
  }

  /**
   * The given callback is not stored.
   *
   * @param progressCallback the callback
   */
  public void setProgressCallback(ProgressCallback progressCallback) {
  }

  public interface ProgressCallback {
  }
}

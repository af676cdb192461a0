/*
 * Routes progress events to a ProgressView. The four export and loading start and finish events
 * all call onStateChanged, while export progress ticks call onProgressUpdate, each with the
 * ProgressState taken from the call context. These handlers sit in mainThreadCalls, and the
 * synchrony and worker tables stay empty. The init call looks for the same events in the context
 * and posts StateChangeTask or ProgressUpdateTask to the main thread.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallRegistry;

/**
 * This class handles the connections from the state model and the calls to specific affected view objects.
 */
public class ProgressViewCalls implements CallRegistry {

  /**
   * Never filled, so getSynchronyCalls hands back an empty map rather than null.
   */
  private static final TreeMap synchronyCalls = new TreeMap();
  private static final TreeMap mainThreadCalls = new TreeMap();

  static {
    // Start and finish events for export and loading all go to onStateChanged; only progress ticks
    // are kept apart.
    mainThreadCalls.put("ProgressState.EXPORT_FINISH", (CallHandler) (context, view, reason) -> {
      ((ProgressView) view).onStateChanged((ProgressState) context.getStateModel(ProgressState.class));
    });
    // The progress event is the one key that goes to onProgressUpdate instead of onStateChanged.
    mainThreadCalls.put("ProgressState.EXPORT_PROGRESS", (CallHandler) (context, view, reason) -> {
      ((ProgressView) view).onProgressUpdate((ProgressState) context.getStateModel(ProgressState.class));
    });
    mainThreadCalls.put("ProgressState.EXPORT_START", (CallHandler) (context, view, reason) -> {
      ((ProgressView) view).onStateChanged((ProgressState) context.getStateModel(ProgressState.class));
    });
    mainThreadCalls.put("ProgressState.LOADING_FINISH", (CallHandler) (context, view, reason) -> {
      ((ProgressView) view).onStateChanged((ProgressState) context.getStateModel(ProgressState.class));
    });
    mainThreadCalls.put("ProgressState.LOADING_START", (CallHandler) (context, view, reason) -> {
      ((ProgressView) view).onStateChanged((ProgressState) context.getStateModel(ProgressState.class));
    });
  }

  /**
   * Empty like synchronyCalls, so no handler for this view runs on a worker thread.
   */
  private static final TreeMap workerThreadCalls = new TreeMap();
  /**
   * All four start and finish events collapse into one check, so a context holding several of them
   * still posts a single StateChangeTask. A progress event adds a separate ProgressUpdateTask,
   * posted after it.
   */
  private static CallRegistry.CallHandler initCall = (context, progressView, changedState) -> {
    ProgressView progress = (ProgressView) progressView;
    if (context.hasEvent("ProgressState.EXPORT_START") || context.hasEvent("ProgressState.EXPORT_FINISH")
        || context.hasEvent("ProgressState.LOADING_START") || context.hasEvent("ProgressState.LOADING_FINISH")) {
      ThreadUtils.runOnMainThread(new StateChangeTask(progress, context));
    }
    if (context.hasEvent("ProgressState.EXPORT_PROGRESS")) {
      ThreadUtils.runOnMainThread(new ProgressUpdateTask(progress, context));
    }
  };

  @Override
  public CallHandler getInitCall() {
    return initCall;
  }

  @Override
  public Map getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public Map getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public Map getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}

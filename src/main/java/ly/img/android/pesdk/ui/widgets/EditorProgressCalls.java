/*
 * Routes progress events to an EditorRootView. Export start and finish events call
 * onExportStateChanged, and loading start and finish events call onLoadingStateChanged, each with
 * the current ProgressState read from the call context. mainThreadCalls maps event names to those
 * handlers, while the synchrony and worker tables stay empty. The init call looks for the same
 * events in the context and posts ExportStateTask or LoadingStateTask to the main thread instead
 * of calling the view directly.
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
public class EditorProgressCalls implements CallRegistry {

  /**
   * Never filled, so getSynchronyCalls hands back an empty map rather than null.
   */
  private static final TreeMap synchronyCalls = new TreeMap();
  private static final TreeMap mainThreadCalls = new TreeMap();

  static {
    // Start and finish keys share one handler body, so both edges of an export reach the same view
    // method.
    mainThreadCalls.put("ProgressState.EXPORT_FINISH", (CallHandler) (context, view, reason) -> {
      ((EditorRootView) view).onExportStateChanged((ProgressState) context.getStateModel(ProgressState.class));
    });
    mainThreadCalls.put("ProgressState.EXPORT_START", (CallHandler) (context, view, reason) -> {
      ((EditorRootView) view).onExportStateChanged((ProgressState) context.getStateModel(ProgressState.class));
    });
    mainThreadCalls.put("ProgressState.LOADING_FINISH", (CallHandler) (context, view, reason) -> {
      ((EditorRootView) view).onLoadingStateChanged((ProgressState) context.getStateModel(ProgressState.class));
    });
    mainThreadCalls.put("ProgressState.LOADING_START", (CallHandler) (context, view, reason) -> {
      ((EditorRootView) view).onLoadingStateChanged((ProgressState) context.getStateModel(ProgressState.class));
    });
  }

  /**
   * Empty like synchronyCalls, so no handler for this view runs on a worker thread.
   */
  private static final TreeMap workerThreadCalls = new TreeMap();
  /**
   * The export and loading checks are independent, so a context holding events of both kinds posts
   * two tasks, export first.
   */
  private static CallRegistry.CallHandler initCall = (context, viewHost, changedState) -> {
    EditorRootView view = (EditorRootView) viewHost;
    if (context.hasEvent("ProgressState.EXPORT_START") || context.hasEvent("ProgressState.EXPORT_FINISH")) {
      ThreadUtils.runOnMainThread(new ExportStateTask(view, context));
    }
    if (context.hasEvent("ProgressState.LOADING_START") || context.hasEvent("ProgressState.LOADING_FINISH")) {
      ThreadUtils.runOnMainThread(new LoadingStateTask(view, context));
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

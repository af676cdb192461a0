/*
 * Static dispatch table that routes state event names to EditorView updates. Synchronous handlers
 * mostly request a new render and pass pause or resume through. Preview readiness, stage overlap,
 * transformation and overlay invalidation go to the main-thread map, and the worker map stays
 * empty. The init call checks the CallContext for each event and applies the matching update. It
 * wraps the main-thread updates in tasks posted through ThreadUtils.runOnMainThread, calls the
 * others directly, and requests rendering at most once.
 */
package ly.img.android.pesdk.backend.views;

import java.util.Map;
import java.util.TreeMap;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

public class EditorViewCalls implements CallRegistry<EditorView> {

  private final static TreeMap<String, CallHandler<EditorView>> synchronyCalls = new TreeMap<>();
  private final static TreeMap<String, CallHandler<EditorView>> mainThreadCalls = new TreeMap<>();
  private final static TreeMap<String, CallHandler<EditorView>> workerThreadCalls =
    new TreeMap<>();

  static {
    synchronyCalls.put("EditorShowState.PAUSE", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        // Pause and resume are skipped when the call is reversed; every other handler here ignores
        // the reverse flag.
        if (reverse) {
          return;
        }
        container.pause();
      }
    });
    synchronyCalls.put("EditorShowState.PREVIEW_DIRTY", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        container.requestRender();
      }
    });
    synchronyCalls.put("EditorShowState.RESUME", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        if (reverse) {
          return;
        }
        container.resume();
      }
    });
    // TRANSFORMATION is registered twice: this synchronous handler only requests a render, while
    // the main-thread handler below applies the new transformation to the view.
    synchronyCalls.put("EditorShowState.TRANSFORMATION", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        container.requestRender();
      }
    });
    synchronyCalls.put("LayerListSettings.BACKGROUND_COLOR", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        // Reads the current LayerListSettings from the call context when the event is handled and
        // passes it in.
        container.updateBackgroundColor(callContext.getState(LayerListSettings.class));
      }
    });
    synchronyCalls.put("LayerListSettings.LAYER_LIST", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        // The layer list is updated before rendering is requested, the same order the init call
        // keeps.
        container.updateLayerList();
        container.requestRender();
      }
    });
    synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        container.requestRender();
      }
    });
    synchronyCalls.put("LoadState.SOURCE_INFO", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        container.updateSourceInfo(callContext.getState(LoadState.class));
      }
    });
    synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        container.requestRender();
      }
    });


    // Each main-thread handler here has a matching task class, which the init call posts with
    // ThreadUtils.runOnMainThread, so the same method also runs on the main thread there.
    mainThreadCalls.put("EditorShowState.PREVIEW_IS_READY", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        container.onPreviewReady();
      }
    });
    mainThreadCalls.put("EditorShowState.STAGE_OVERLAP", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        container.updateStageOverlap();
      }
    });
    mainThreadCalls.put("EditorShowState.TRANSFORMATION", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        container.updateTransformation(callContext.getState(EditorShowState.class));
      }
    });
    mainThreadCalls.put("EditorShowState.UI_OVERLAY_INVALID", new CallHandler<EditorView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull EditorView container,
        boolean reverse) {
        // invalidate() only marks the view for redraw; the init call posts the equivalent
        // InvalidateTask.
        container.invalidate();
      }
    });

  }


  /**
   * PAUSE and RESUME are not checked here, so only the synchronous handlers apply them.
   */
  private static CallHandler<EditorView> initCall = new CallHandler<EditorView>() {
    @Override
    public void handle(@NonNull CallContext callContext, @NonNull final EditorView container,
      boolean reverse) {


      if (callContext.wasCalled("EditorShowState.UI_OVERLAY_INVALID")) {
        // Posted to the main thread, the same thread where the main-thread map handles
        // UI_OVERLAY_INVALID.
        ThreadUtils.runOnMainThread(new InvalidateTask(container));
      }
      // Background color and source info are applied directly, as their synchronous handlers do.
      if (callContext.wasCalled("LayerListSettings.BACKGROUND_COLOR")) {
        container.updateBackgroundColor(callContext.getState(LayerListSettings.class));
      }

      if (callContext.wasCalled("LoadState.SOURCE_INFO")) {
        container.updateSourceInfo(callContext.getState(LoadState.class));
      }

      if (callContext.wasCalled("EditorShowState.TRANSFORMATION")) {
        // The task keeps the CallContext and reads EditorShowState only when it runs, so it
        // applies the state present at that time, not at posting.
        ThreadUtils.runOnMainThread(new TransformationTask(container, callContext));
      }
      if (callContext.wasCalled("LayerListSettings.LAYER_LIST")) {
        container.updateLayerList();
      }
      if (callContext.wasCalled("EditorShowState.STAGE_OVERLAP")) {
        ThreadUtils.runOnMainThread(new StageOverlapTask(container));
      }
      // One check covers all five render-triggering events, so the init call requests one render
      // however many of them were called. For example, TRANSFORMATION and LAYER_LIST together
      // still cause a single requestRender.
      if (callContext.wasCalled("EditorShowState.TRANSFORMATION")
        || callContext.wasCalled("EditorShowState.PREVIEW_DIRTY")
        || callContext.wasCalled("LayerListSettings.LAYER_LIST")
        || callContext.wasCalled("LayerListSettings.PREVIEW_DIRTY")
        || callContext.wasCalled("TransformSettings.CROP_RECT_TRANSLATE")) {
        container.requestRender();
      }
      if (callContext.wasCalled("EditorShowState.PREVIEW_IS_READY")) {
        ThreadUtils.runOnMainThread(new PreviewReadyTask(container));
      }
    }
  };

  @Override
  public Map<String, CallHandler<EditorView>> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public Map<String, CallHandler<EditorView>> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public Map<String, CallHandler<EditorView>> getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  @Override
  public CallHandler<EditorView> getInitCall() {
    return initCall;
  }
}

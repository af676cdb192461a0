/*
 * Static dispatch table that maps state event names, written as "Class.EVENT", to handlers acting
 * on a RoxVideoCompositionOperation. The handlers are grouped by where they run: synchronously, on
 * the main thread, or on a worker thread, and the main-thread map stays empty. Export completion,
 * resume and video list changes run on the worker, and export completion there schedules a delayed
 * playback restart through one shared action. The init call resets buffers only when the
 * CallContext reports LoadSettings.SOURCE as already called.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.Map;
import java.util.TreeMap;

import androidx.annotation.NonNull;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

public class RoxVideoCompositionCalls implements CallRegistry<RoxVideoCompositionOperation> {

  /**
   * One stateless instance, reused for every delayed call scheduled by the worker-side EXPORT_DONE
   * handler; it only restarts playback on the operation it receives.
   */
  private final static CallContext.Action<RoxVideoCompositionOperation> exportDoneAction = new CallContext.Action<RoxVideoCompositionOperation>() {
    @Override
    public void run(@NonNull CallContext callContext,
      @NonNull RoxVideoCompositionOperation container) {
      container.startPlayback();
    }
  };

  /**
   * Each getter returns the same static map to every caller and every instance, so an entry put
   * into one is seen by all of them.
   */
  @Override
  public Map<String, CallHandler<RoxVideoCompositionOperation>> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public Map<String, CallHandler<RoxVideoCompositionOperation>> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public Map<String, CallHandler<RoxVideoCompositionOperation>> getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  @NonNull
  @Override
  public CallHandler<RoxVideoCompositionOperation> getInitCall() {
    return initCall;
  }


  /**
   * These maps must stay declared above the static block, because static initializers run in
   * textual order and the block fills them.
   */
  private final static TreeMap<String, CallHandler<RoxVideoCompositionOperation>> synchronyCalls =
    new TreeMap<>();
  private final static TreeMap<String, CallHandler<RoxVideoCompositionOperation>> mainThreadCalls =
    new TreeMap<>();
  private final static TreeMap<String, CallHandler<RoxVideoCompositionOperation>>
    workerThreadCalls = new TreeMap<>();

  static {
    // EXPORT_DONE has two handlers: this synchronous one refreshes audio at once, and the
    // worker-side one below schedules the playback restart. No handler in this class reads the
    // reverse flag.
    synchronyCalls.put("EditorSaveState.EXPORT_DONE", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        container.refreshAudioState();
      }
    });
    synchronyCalls.put("EditorSaveState.EXPORT_START", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        container.refreshAudioState();
        container.resetPlayback();
      }
    });
    synchronyCalls.put("LoadSettings.SOURCE", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        container.resetBuffers();
      }
    });
    synchronyCalls.put("VideoState.REQUEST_NEXT_FRAME", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        container.advanceFrame();
      }
    });
    // Seek start and stop, and video start and stop, all lead only to an audio state refresh.
    synchronyCalls.put("VideoState.SEEK_START", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        container.refreshAudioState();
      }
    });
    synchronyCalls.put("VideoState.SEEK_STOP", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        container.refreshAudioState();
      }
    });
    synchronyCalls.put("VideoState.VIDEO_START", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        container.refreshAudioState();
      }
    });
    synchronyCalls.put("VideoState.VIDEO_STOP", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        container.refreshAudioState();
      }
    });


    // Defers the restart: callDelayed runs exportDoneAction on the container after a delay of
    // 1000, so playback does not resume at the moment the export finishes.
    workerThreadCalls.put("EditorSaveState.EXPORT_DONE", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        callContext.callDelayed(1000, container, exportDoneAction);
      }
    });
    // Resume reloads the source from the worker map, not from the synchronous one.
    workerThreadCalls.put("EditorShowState.RESUME", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        container.reloadSource();
      }
    });
    workerThreadCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new CallHandler<RoxVideoCompositionOperation>() {
      @Override
      public void handle(@NonNull CallContext callContext,
        @NonNull RoxVideoCompositionOperation container, boolean reverse) {
        container.rewindToStart();
      }
    });


  }


  /**
   * Repeats the synchronous LoadSettings.SOURCE effect, resetting buffers, only when the
   * CallContext reports that event as called; no other event is checked here.
   */
  private static CallHandler<RoxVideoCompositionOperation> initCall = new CallHandler<RoxVideoCompositionOperation>() {
    @Override
    public void handle(@NonNull CallContext callContext,
      @NonNull RoxVideoCompositionOperation container, boolean reverse) {
      if (callContext.wasCalled("LoadSettings.SOURCE")) {
        container.resetBuffers();
      }
    }
  };

}

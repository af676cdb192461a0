/*
 * Connects VideoState to seven events, all handled synchronously. LoadSettings.SOURCE calls
 * onVideoReset; the four TrimSettings times and LoadState.SOURCE_INFO call onVideoUpdated;
 * EditorSaveState.EXPORT_START calls onVideoRestart. The init call checks the context for the same
 * names and runs each method at most once, in the order reset, update, restart. The main-thread
 * and worker-thread maps stay empty.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.Map;
import java.util.TreeMap;

import editor.callbacks.CallRegistry;

public class VideoStateCalls implements CallRegistry {
  private static final TreeMap synchronyCalls = new TreeMap();
  private static final TreeMap mainThreadCalls = new TreeMap();
  private static final TreeMap workerThreadCalls = new TreeMap();
  private static CallHandler initCall = (context, stateObject, state) -> {
    VideoState self = (VideoState) stateObject;

    if (context.contains("LoadSettings.SOURCE")) {
      self.onVideoReset();
    }
    // Any of these five names triggers a single onVideoUpdated, so a context holding both
    // START_TIME and END_TIME still calls it once; a context with SOURCE and START_TIME runs
    // onVideoReset first, then onVideoUpdated.
    if (context.contains("TrimSettings.START_TIME") || context.contains("TrimSettings.END_TIME") || context.contains("TrimSettings.MIN_TIME") || context.contains("TrimSettings.MAX_TIME") || context.contains("LoadState.SOURCE_INFO")) {
      self.onVideoUpdated();
    }
    if (context.contains("EditorSaveState.EXPORT_START")) {
      self.onVideoRestart();
    }
  };

  static {
    // The TreeMap keeps handlers sorted by event name, so the order of these put calls has no
    // effect on lookup; each name maps to exactly one handler.
    synchronyCalls.put("EditorSaveState.EXPORT_START", (CallHandler) (context, stateObject, state) -> {
      VideoState self = (VideoState) stateObject;

      self.onVideoRestart();
    });
    synchronyCalls.put("LoadSettings.SOURCE", (CallHandler) (context, stateObject, state) -> {
      VideoState self = (VideoState) stateObject;

      self.onVideoReset();
    });
    synchronyCalls.put("LoadState.SOURCE_INFO", (CallHandler) (context, stateObject, state) -> {
      VideoState self = (VideoState) stateObject;

      self.onVideoUpdated();
    });
    synchronyCalls.put("TrimSettings.END_TIME", (CallHandler) (context, stateObject, state) -> {
      VideoState self = (VideoState) stateObject;

      self.onVideoUpdated();
    });
    synchronyCalls.put("TrimSettings.MAX_TIME", (CallHandler) (context, stateObject, state) -> {
      VideoState self = (VideoState) stateObject;

      self.onVideoUpdated();
    });
    synchronyCalls.put("TrimSettings.MIN_TIME", (CallHandler) (context, stateObject, state) -> {
      VideoState self = (VideoState) stateObject;

      self.onVideoUpdated();
    });
    synchronyCalls.put("TrimSettings.START_TIME", (CallHandler) (context, stateObject, state) -> {
      VideoState self = (VideoState) stateObject;

      self.onVideoUpdated();
    });
  }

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

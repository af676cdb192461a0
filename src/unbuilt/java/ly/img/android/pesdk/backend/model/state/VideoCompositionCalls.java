/*
 * Connects VideoCompositionSettings to source events: LoadSettings.SOURCE calls onSourceChanged
 * synchronously, and LoadState.SOURCE_INFO calls onSourceInfoChanged on the main thread. The init
 * call checks the context for both names: the first runs directly and the second is posted as a
 * VideoCompositionTask. So with both present, onSourceChanged runs before onSourceInfoChanged. The
 * worker-thread map stays empty.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallRegistry;

public class VideoCompositionCalls implements CallRegistry {
  private static final TreeMap synchronyCalls = new TreeMap();
  private static final TreeMap mainThreadCalls = new TreeMap();
  private static final TreeMap workerThreadCalls = new TreeMap();
  private static CallHandler initCall = (context, stateObject, state) -> {
    VideoCompositionSettings self = (VideoCompositionSettings) stateObject;

    if (context.contains("LoadSettings.SOURCE")) {
      self.onSourceChanged();
    }
    if (context.contains("LoadState.SOURCE_INFO")) {
      // Posted rather than called directly, so it runs on the main thread like the registration
      // below.
      ThreadUtils.runOnMainThread(new VideoCompositionTask(self));
    }
  };

  static {
    synchronyCalls.put("LoadSettings.SOURCE", (CallHandler) (context, stateObject, state) -> {
      VideoCompositionSettings self = (VideoCompositionSettings) stateObject;

      self.onSourceChanged();
    });
    mainThreadCalls.put("LoadState.SOURCE_INFO", (CallHandler) (context, stateObject, state) -> {
      VideoCompositionSettings self = (VideoCompositionSettings) stateObject;

      self.onSourceInfoChanged();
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

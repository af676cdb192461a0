/*
 * Static dispatch table for UiTextureView that handles a single event, EditorShowState.RESUME, by
 * scheduling a reset. The reset happens both when the event is delivered synchronously and from
 * the init call when the CallContext reports the event as already called. The main-thread and
 * worker maps stay empty and are returned as they are.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import java.util.Map;
import java.util.TreeMap;

import androidx.annotation.NonNull;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

public class AbstractViewCalls implements CallRegistry<UiTextureView> {

  private final static TreeMap<String, CallHandler<UiTextureView>> synchronyCalls = new TreeMap<>();
  private final static TreeMap<String, CallHandler<UiTextureView>> mainThreadCalls =
    new TreeMap<>();
  private final static TreeMap<String, CallHandler<UiTextureView>> workerThreadCalls =
    new TreeMap<>();

  static {
    synchronyCalls.put("EditorShowState.RESUME", new CallHandler<UiTextureView>() {
      @Override
      public void handle(@NonNull CallContext callContext, @NonNull UiTextureView container,
        boolean reverse) {
        // The reverse flag is ignored, so a reversed resume also schedules a reset.
        container.scheduleReset();
      }
    });

  }


  private static CallHandler<UiTextureView> initCall = new CallHandler<UiTextureView>() {
    @Override
    public void handle(@NonNull CallContext callContext, @NonNull UiTextureView container,
      boolean reverse) {

      // Repeats the synchronous RESUME effect for a context in which that event was already
      // called.
      if (callContext.wasCalled("EditorShowState.RESUME")) {
        container.scheduleReset();
      }
    }
  };

  @Override
  public Map<String, CallHandler<UiTextureView>> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public Map<String, CallHandler<UiTextureView>> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public Map<String, CallHandler<UiTextureView>> getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  @Override
  public CallHandler<UiTextureView> getInitCall() {
    return initCall;
  }
}

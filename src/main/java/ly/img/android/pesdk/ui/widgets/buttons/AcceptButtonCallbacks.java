/*
 * Maps event names to main-thread handlers for AcceptButton. The source-info event sets visibility
 * from LoadState. The enter, leave, and leave-and-revert tool events each schedule refreshState
 * through runDelayed with a delay argument of 30, instead of calling it at once. The init handler
 * checks which of these events the context already holds. It then posts AcceptButtonSourceTask,
 * AcceptButtonRedispatchTask, or both to the main thread, which gives the button the same
 * reactions. The static tables are shared by every button.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

public class AcceptButtonCallbacks implements CallRegistry {
  /**
   * Shared with AcceptButtonRedispatchTask, so the live and init paths both end in refreshState on
   * the button passed as target.
   */
  static final CallContext.UpdateCallback updateCallback = new CallContext.UpdateCallback() {
    @Override
    public void update(final CallContext self, final Object context) {
      ((AcceptButton) context).refreshState();
    }
  };
  /**
   * No synchronous handlers are added here, and no worker-thread ones either.
   */
  private static final TreeMap synchronyCalls = new TreeMap();
  private static final TreeMap mainThreadCalls = new TreeMap();

  static {
    mainThreadCalls.put("LoadState.SOURCE_INFO", new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      ((AcceptButton) target).onLoadStateChanged(
        (LoadState)context.get(LoadState.class));
    }
    });
    // Unlike the source-info handler, these tool handlers do not act at once; they only queue the
    // delayed refresh.
    mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      context.runDelayed(30, (AcceptButton)target, updateCallback);
    }
    });
    mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      context.runDelayed(30, (AcceptButton)target, updateCallback);
    }
    });
    mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      context.runDelayed(30, (AcceptButton)target, updateCallback);
    }
    });
  }

  private static final TreeMap workerThreadCalls = new TreeMap();
  private static CallHandler initCall =
   new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      AcceptButton self = (AcceptButton) target;
      if (context.hasCall("LoadState.SOURCE_INFO")) {
        ThreadUtils.runOnMainThread(new AcceptButtonSourceTask(self, context));
      }
      // One task covers all three tool events: if the context holds two or three of them, a single
      // redispatch task is still posted.
      if (context.hasCall("UiStateMenu.ENTER_TOOL")
       || context.hasCall("UiStateMenu.LEAVE_TOOL")
       || context.hasCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
        ThreadUtils.runOnMainThread(new AcceptButtonRedispatchTask(context, self));
      }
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

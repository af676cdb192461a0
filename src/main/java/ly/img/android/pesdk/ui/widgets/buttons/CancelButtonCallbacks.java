/*
 * Maps the enter, leave, and leave-and-revert tool event names to main-thread handlers. Each
 * handler schedules refreshVisibility on the CancelButton through runDelayed with a delay argument
 * of 30. The init handler posts a CancelButtonRedispatchTask when the context already holds any of
 * these events, which gives the button the same delayed refresh. The getters return static tables
 * shared by every button; no synchronous or worker-thread handlers are added.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

public class CancelButtonCallbacks implements CallRegistry {
  /**
   * Shared by the live handlers and CancelButtonRedispatchTask, so both paths end in
   * refreshVisibility on the target.
   */
  static final CallContext.UpdateCallback updateCallback = new CallContext.UpdateCallback() {
    @Override
    public void update(final CallContext self, final Object context) {
      ((CancelButton) context).refreshVisibility();
    }
  };
  private static final TreeMap synchronyCalls = new TreeMap();
  private static final TreeMap mainThreadCalls = new TreeMap();

  static {
    mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      context.runDelayed(30, (CancelButton)target, updateCallback);
    }
    });
    mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      context.runDelayed(30, (CancelButton)target, updateCallback);
    }
    });
    mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      context.runDelayed(30, (CancelButton)target, updateCallback);
    }
    });
  }

  private static final TreeMap workerThreadCalls = new TreeMap();
  private static CallHandler initCall =
   new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      CancelButton self = (CancelButton) target;
      // The three events are checked together, so one task is posted however many of them the
      // context holds.
      if (context.hasCall("UiStateMenu.ENTER_TOOL")
       || context.hasCall("UiStateMenu.LEAVE_TOOL")
       || context.hasCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
        ThreadUtils.runOnMainThread(new CancelButtonRedispatchTask(context, self));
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

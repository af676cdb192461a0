/*
 * Connects menu tool events to an ImgLyTitleBar. Entering a tool calls onToolEnter, while leaving
 * and leaving with revert both call onToolLeave. These handlers sit in mainThreadCalls, and the
 * synchrony and worker tables stay empty. The init call looks for the same events in the context
 * and posts EnterToolTask or LeaveToolTask to the main thread.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallRegistry;

/**
 * This class handles the connections from the state model and the calls to specific affected view objects.
 */
public class TitleBarToolCalls implements CallRegistry {

  private static final TreeMap synchronyCalls = new TreeMap();
  private static final TreeMap mainThreadCalls = new TreeMap();

  static {
    mainThreadCalls.put("UiStateMenu.ENTER_TOOL", (CallHandler) (context, toolbar, reason) -> {
      ((ImgLyTitleBar) toolbar).onToolEnter();
    });
    mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", (CallHandler) (context, toolbar, reason) -> {
      ((ImgLyTitleBar) toolbar).onToolLeave();
    });
    mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", (CallHandler) (context, toolbar, reason) -> {
      ((ImgLyTitleBar) toolbar).onToolLeave();
    });
  }

  private static final TreeMap workerThreadCalls = new TreeMap();
  /**
   * Enter is checked before leave, so a context holding both posts the enter task before the leave
   * task.
   */
  private static CallRegistry.CallHandler initCall = (context, toolbar, changedState) -> {
    ImgLyTitleBar bar = (ImgLyTitleBar) toolbar;
    if (context.hasEvent("UiStateMenu.ENTER_TOOL")) {
      ThreadUtils.runOnMainThread(new EnterToolTask(bar));
    }
    if (context.hasEvent("UiStateMenu.LEAVE_TOOL") || context.hasEvent("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
      ThreadUtils.runOnMainThread(new LeaveToolTask(bar));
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

/*
 * Registers the three UiStateMenu tool calls for the CallContext dispatch framework, a subset of
 * what LoadStateMenuCalls registers. The static block fills only the main-thread map. The init
 * handler posts one UiStateMenuTask to the main thread when the context has any of the three
 * names. The task and each handler make call 30 with the shared unsupportedCall handler.
 */
package editor.menu;

import android.support.v4.media.session.b_2;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

@SuppressWarnings("rawtypes")
public class UiStateMenuCalls implements CallRegistry {
	
	/**
	 * Fallback shared by UiStateMenuTask and all three registered handlers, each passing it with
	 * call id 30.
	 */
	static final CallContext.UnsupportedCallHandler unsupportedCall = (CallContext callContext, Object o) -> {

		b_2.a(o);
		throw null;
	};
	
	private static final TreeMap synchronyCalls;
	private static final TreeMap mainThreadCalls;
	private static final TreeMap workerThreadCalls;
	private static CallRegistry.CallHandler initCall;
	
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
	
	static class UiStateMenuTask extends ThreadUtils.f_2 {

		final CallContext context;

		/**
		 * The text view parameter is ignored, and the init handler passes null for it.
		 */
		UiStateMenuTask(CallContext mcCtx, ClickableTextViewAlt textView) {
      	
         this.context = mcCtx;
         
      }
	
		@Override
		@SuppressWarnings("unchecked")
      public void run() {

			this.context.call(30, null, unsupportedCall);
      }
	}
	
	static {
		
		// The OR short-circuits, so at most one task is posted. For example, a context that has
		// both ENTER_TOOL and LEAVE_TOOL still gets a single task.
		initCall = (CallContext callContext, Object o, boolean flag) -> {

			b_2.a(o);
         if(callContext.hasCall("UiStateMenu.ENTER_TOOL") || callContext.hasCall("UiStateMenu.LEAVE_TOOL") || callContext.hasCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
				UiStateMenuTask task = new UiStateMenuTask(callContext, (ClickableTextViewAlt) null);
				ThreadUtils.runOnMainThread(task);
         }
      };

		
		// Only mainThreadCalls gets entries; the sorted TreeMap keys come out as ENTER_TOOL,
		// LEAVE_AND_REVERT_TOOL, LEAVE_TOOL.
		synchronyCalls = new TreeMap();
		mainThreadCalls = new TreeMap();
		mainThreadCalls.put("UiStateMenu.ENTER_TOOL", (CallRegistry.CallHandler) (CallContext callContext, Object o, boolean flag) -> {
         b_2.a(o);
         callContext.call(30, null, unsupportedCall);
      });
      mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", (CallRegistry.CallHandler) (CallContext callContext, Object o, boolean flag) -> {
         b_2.a(o);
         callContext.call(30, null, unsupportedCall);
      });
      mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", (CallRegistry.CallHandler) (CallContext callContext, Object o, boolean flag) -> {
         b_2.a(o);
         callContext.call(30, null, unsupportedCall);
      });
		workerThreadCalls = new TreeMap();
		
	}
}

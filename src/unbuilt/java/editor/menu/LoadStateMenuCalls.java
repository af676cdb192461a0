/*
 * Registers handlers keyed by call-name strings for a CallContext dispatch framework. The static
 * block builds three TreeMaps that the getters return, but only the main-thread map receives
 * entries, four of them. The init handler asks the context which of those names it has and posts a
 * LoadStateTask, a MenuToolTask, or both to the main thread. MenuToolTask and the three
 * UiStateMenu tool handlers all make call 30 with the shared unsupportedCall handler.
 */
package editor.menu;

import android.support.v4.media.session.b_2;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

@SuppressWarnings("rawtypes")
public class LoadStateMenuCalls implements CallRegistry {
   
   /**
    * Shared fallback that MenuToolTask and each of the three tool handlers pass along with call id
    * 30.
    */
   static final CallContext.UnsupportedCallHandler unsupportedCall = (CallContext callContext, Object o) -> {

		b_2.a(o);
		throw null;
	};
   
	static class LoadStateTask extends ThreadUtils.f_2 {
		final CallContext context;

      /**
       * The text view argument is not stored, and the init handler passes null for it; only the
       * context is kept.
       */
      LoadStateTask(ClickableTextView textView, CallContext mcCtx) {
       	
         this.context = mcCtx;
         
      }
	
		@Override
		@SuppressWarnings("unchecked")
      public void run() {

			LoadState state = (LoadState) this.context.getState(LoadState.class);
			
		   throw null;
      }
	}
	
	static class MenuToolTask extends ThreadUtils.f_2 {
		final CallContext context;

		/**
		 * The parameter order is context first, the reverse of LoadStateTask. The text view is
		 * ignored here as well.
		 */
		MenuToolTask(CallContext context, ClickableTextView textView) {
			this.context = context;

		}

		@Override
		@SuppressWarnings("unchecked")
      public void run() {

			// This is the same call that the ENTER_TOOL, LEAVE_TOOL and LEAVE_AND_REVERT_TOOL
			// handlers make.
			context.call(30, null, unsupportedCall);
		}
	}
	
	/**
	 * These are raw TreeMaps, so their keys iterate in sorted string order.
	 */
	private static final TreeMap synchronyCalls;
	private static final TreeMap mainThreadCalls;
	private static final TreeMap workerThreadCalls;
	/**
	 * Assigned once in the static block, but not declared final, unlike the maps.
	 */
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
	
   static {
	   
		// Posts at most one task per group: one LoadStateTask when SOURCE_INFO is known, and a
		// single MenuToolTask when any tool call is known, even if all three are.
		initCall = (CallContext callContext, Object o, boolean flag) -> {

			b_2.a(o);
         LoadStateMenuCalls.LoadStateTask loadStateTask;
         if(callContext.hasCall("LoadState.SOURCE_INFO")) {
          
				loadStateTask = new LoadStateMenuCalls.LoadStateTask((ClickableTextView) null, callContext);
				ThreadUtils.runOnMainThread(loadStateTask);
         }
			if(callContext.hasCall("UiStateMenu.ENTER_TOOL") || callContext.hasCall("UiStateMenu.LEAVE_TOOL") || callContext.hasCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
				LoadStateMenuCalls.MenuToolTask menuToolTask = new LoadStateMenuCalls.MenuToolTask(callContext, (ClickableTextView) null);
				ThreadUtils.runOnMainThread(menuToolTask);
         }
      };

		
		// synchronyCalls and workerThreadCalls stay empty, so their getters return empty maps.
		synchronyCalls = new TreeMap();
		mainThreadCalls = new TreeMap();
		mainThreadCalls.put("LoadState.SOURCE_INFO", (CallRegistry.CallHandler) (CallContext callContext, Object o, boolean flag) -> {
			b_2.a(o);
			LoadState loadState = (LoadState) callContext.getState(LoadState.class);
			throw null;
		});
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

/*
 * Makes a HistoryState clear its history on the main thread for the LoadSettings.SOURCE event. The
 * init call covers the case where the context already carries that event at registration. Handlers
 * sit in three static TreeMaps keyed by event name, one per dispatch kind, and only the
 * main-thread map has an entry.
 */
package editor.sync;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

public class HistorySync implements CallRegistry {
	private static final TreeMap synchronyCalls;
	private static final TreeMap mainThreadCalls;
	private static final TreeMap workerThreadCalls;
	private static CallRegistry.CallHandler initCall;

	static {
		synchronyCalls = new TreeMap();
		mainThreadCalls = new TreeMap();
		// HistoryState.clearHistory runs on the main thread whenever LoadSettings.SOURCE fires.
		mainThreadCalls.put("LoadSettings.SOURCE", new CallRegistry.CallHandler() {
					public void call(CallContext callContext, Object object, boolean initial) {
						final HistoryState state = (HistoryState) object;
						state.clearHistory();
					}
				});

		workerThreadCalls = new TreeMap();

		// Uses hasEvent and posts a HistoryRunnable, so the clear runs on the main thread, like
		// the registered handler, instead of inline.
		initCall = new CallRegistry.CallHandler() {
					public void call(CallContext callContext, Object object, boolean initial) {
						final HistoryState state = (HistoryState) object;

						if (callContext.hasEvent("LoadSettings.SOURCE")) {
							ThreadUtils.runOnMainThread(new HistorySync.HistoryRunnable(state));
						}
					}
				};
	}

	@Override
	public CallRegistry.CallHandler getInitCall() {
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

	static class HistoryRunnable extends ThreadUtils.MainThreadTask {
		final HistoryState state;

		HistoryRunnable(HistoryState state) {
			super();
			this.state = state;
		}

		@Override
		public void run() {
			this.state.clearHistory();
		}
	}
}

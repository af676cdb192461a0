/*
 * Keeps a TransformSettings in step with the loaded source. When LoadState.SOURCE_INFO fires, g1
 * is called on the main thread with the context's LoadState. The init call handles an event
 * already present in the context by posting a LoadInfoRunnable that makes the same call on the
 * main thread. The synchronous and worker maps stay empty.
 */
package editor.sync;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

public class LoadInfoSync implements CallRegistry {
	private static final TreeMap synchronyCalls;
	private static final TreeMap mainThreadCalls;
	private static final TreeMap workerThreadCalls;
	private static CallRegistry.CallHandler initCall;

	static {
		synchronyCalls = new TreeMap();
		mainThreadCalls = new TreeMap();
		mainThreadCalls.put("LoadState.SOURCE_INFO", new CallRegistry.CallHandler() {
					public void call(CallContext callContext, Object object, boolean initial) {
						final TransformSettings state = (TransformSettings) object;
						final LoadState subState = (LoadState) callContext.get(LoadState.class);
						state.g1(subState);
					}
				});

		workerThreadCalls = new TreeMap();

		initCall = new CallRegistry.CallHandler() {
					public void call(CallContext callContext, Object object, boolean initial) {
						final TransformSettings state = (TransformSettings) object;

						// Only the event is checked here. The LoadState is fetched later inside
						// run, so the runnable sees whatever the context holds when it executes.
						if (callContext.has("LoadState.SOURCE_INFO")) {
							ThreadUtils.runOnMainThread(new LoadInfoSync.LoadInfoRunnable(state, callContext));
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

	/**
	 * Carries the target and the context to the main thread, capturing both at construction for
	 * use in run.
	 */
	static class LoadInfoRunnable extends ThreadUtils.f_2 {
		final TransformSettings state;
		final CallContext callContext;

		LoadInfoRunnable(TransformSettings state, CallContext callContext) {
			super();
			this.state = state;
			this.callContext = callContext;
		}

		@Override
		public void run() {
			this.state.g1((LoadState) this.callContext.get(LoadState.class));
		}
	}
}

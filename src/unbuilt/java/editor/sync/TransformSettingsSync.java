/*
 * Wires an EditorShowState to transform and load events across all three dispatch kinds.
 * STATE_REVERTED triggers i0 synchronously through callContext.invoke. Rotation and horizontal
 * flip call F0 with the context's TransformSettings on the main thread. Size changes or new source
 * info call m0 with the context's LoadState from the worker map. The init call replays any of
 * these events already in the context: it posts F0 to the main thread but runs m0 and the invoke
 * inline.
 */
package editor.sync;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

public class TransformSettingsSync implements CallRegistry {
	/**
	 * Shared callback handed to invoke by both the synchronous handler and the init call, so both
	 * paths end in the same i0 call.
	 */
	private static final CallContext.ValueCall stateReverted = (callContext, object) -> ((EditorShowState) object).i0();

	private static final TreeMap synchronyCalls;
	private static final TreeMap mainThreadCalls;
	private static final TreeMap workerThreadCalls;
	private static CallRegistry.CallHandler initCall;

	static {
		synchronyCalls = new TreeMap();
		synchronyCalls.put("TransformSettings.STATE_REVERTED", new CallRegistry.CallHandler() {
					public void call(CallContext callContext, Object object, boolean initial) {
						final EditorShowState state = (EditorShowState) object;
						// The init call passes the same 30, so keep both uses in step if either
						// changes.
						callContext.invoke(30, state, stateReverted);
					}
				});

		mainThreadCalls = new TreeMap();
		mainThreadCalls.put("TransformSettings.HORIZONTAL_FLIP", new CallRegistry.CallHandler() {
					public void call(CallContext callContext, Object object, boolean initial) {
						final EditorShowState state = (EditorShowState) object;
						final TransformSettings subState = (TransformSettings) callContext.get(TransformSettings.class);
						state.F0(subState);
					}
				});
		mainThreadCalls.put("TransformSettings.ROTATION", new CallRegistry.CallHandler() {
					public void call(CallContext callContext, Object object, boolean initial) {
						final EditorShowState state = (EditorShowState) object;
						final TransformSettings subState = (TransformSettings) callContext.get(TransformSettings.class);
						state.F0(subState);
					}
				});

		workerThreadCalls = new TreeMap();
		// CHANGE_SIZE and SOURCE_INFO have identical handlers, so either event calls m0 with the
		// current LoadState.
		workerThreadCalls.put("EditorShowState.CHANGE_SIZE", new CallRegistry.CallHandler() {
					public void call(CallContext callContext, Object object, boolean initial) {
						final EditorShowState state = (EditorShowState) object;
						final LoadState subState = (LoadState) callContext.get(LoadState.class);
						state.m0(subState);
					}
				});
		workerThreadCalls.put("LoadState.SOURCE_INFO", new CallRegistry.CallHandler() {
					public void call(CallContext callContext, Object object, boolean initial) {
						final EditorShowState state = (EditorShowState) object;
						final LoadState subState = (LoadState) callContext.get(LoadState.class);
						state.m0(subState);
					}
				});

		initCall = new CallRegistry.CallHandler() {
					public void call(CallContext callContext, Object object, boolean initial) {
						final EditorShowState state = (EditorShowState) object;

						// When both rotation and flip are present, a single F0 call is posted, not
						// two, because both checks feed one branch.
						if (callContext.has("TransformSettings.ROTATION") || callContext.has("TransformSettings.HORIZONTAL_FLIP")) {
							ThreadUtils.runOnMainThread(new TransformSettingsSync.TransformRunnable(state, callContext));
						}

						// This m0 call runs in the init caller's thread, not through the
						// worker-thread map as the registered handlers do.
						if (callContext.has("EditorShowState.CHANGE_SIZE") || callContext.has("LoadState.SOURCE_INFO")) {
							final LoadState subState = (LoadState) callContext.get(LoadState.class);
							state.m0(subState);
						}

						if (callContext.has("TransformSettings.STATE_REVERTED")) {
							callContext.invoke(30, state, stateReverted);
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
	 * Reads TransformSettings from the context when run executes on the main thread, not when the
	 * task is posted.
	 */
	static class TransformRunnable extends ThreadUtils.f_2 {
		final EditorShowState state;
		final CallContext callContext;

		TransformRunnable(EditorShowState state, CallContext callContext) {
			super();
			this.state = state;
			this.callContext = callContext;
		}

		@Override
		public void run() {
			final TransformSettings subState = (TransformSettings) this.callContext.get(TransformSettings.class);
			this.state.F0(subState);
		}
	}
}

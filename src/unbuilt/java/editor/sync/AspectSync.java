/*
 * Keeps a FrameSettings in step with aspect changes. Whenever TransformSettings.ASPECT fires, D0
 * runs synchronously with the context's TransformSettings and AssetConfig. The init call makes the
 * same D0 call at once if the context already has that event. The main and worker maps stay empty,
 * and every getter returns a shared static object.
 */
package editor.sync;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

public class AspectSync implements CallRegistry {
	private static final TreeMap synchronyCalls;
	private static final TreeMap mainThreadCalls;
	private static final TreeMap workerThreadCalls;
	private static CallRegistry.CallHandler initCall;

	static {
		synchronyCalls = new TreeMap();
		// The handler runs in the caller's thread. The FrameSettings arrives as object, and the
		// other two states are looked up in the context by class.
		synchronyCalls.put("TransformSettings.ASPECT", new CallRegistry.CallHandler() {
			public void call(CallContext callContext, Object object, boolean initial) {
				final FrameSettings frameSettings = (FrameSettings) object;
				final TransformSettings transformSettings = (TransformSettings) callContext.get(TransformSettings.class);
				final AssetConfig assetConfig = (AssetConfig) callContext.get(AssetConfig.class);
				frameSettings.D0(transformSettings, assetConfig);
			}
		});

		mainThreadCalls = new TreeMap();
		workerThreadCalls = new TreeMap();

		initCall = new CallRegistry.CallHandler() {
			public void call(CallContext callContext, Object object, boolean initial) {
				final FrameSettings frameSettings = (FrameSettings) object;

				// Unlike the history and load-info init calls, this one runs D0 inline instead of
				// posting it to the main thread.
				if (callContext.has("TransformSettings.ASPECT")) {
					final TransformSettings transformSettings = (TransformSettings) callContext.get(TransformSettings.class);
					final AssetConfig assetConfig = (AssetConfig) callContext.get(AssetConfig.class);
					frameSettings.D0(transformSettings, assetConfig);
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
}

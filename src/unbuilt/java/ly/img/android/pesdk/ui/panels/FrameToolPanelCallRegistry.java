package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

/**
 * Event registry for FrameToolPanel, holding one event, TransformSettings.ASPECT, in the
 * main-thread map mainThreadCalls. The synchrony map synchronyCalls and the worker map workerThreadCalls stay empty.
 */
public class FrameToolPanelCallRegistry implements CallRegistry {
    private static final TreeMap synchronyCalls = new TreeMap();
    private static final TreeMap mainThreadCalls = new TreeMap();
    private static final TreeMap workerThreadCalls;
    private static CallRegistry.CallHandler initCall;

    static {
        mainThreadCalls.put(
                "TransformSettings.ASPECT",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((FrameToolPanel) handler).l((TransformSettings) call.getStateModel(TransformSettings.class));
                    }
                }
        );

        // Runs the work of every event already set in the context, posting main-thread work via ThreadUtils
        initCall = new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext event, Object handler, boolean sync) {
                final FrameToolPanel panel = (FrameToolPanel) handler;

                // This makes the same l call as the map handler, but posts it through
                // ThreadUtils.runOnMainThread instead of calling it inline.
                if (event.hasEvent("TransformSettings.ASPECT")) {
                    ThreadUtils.runOnMainThread(new FrameAspectTask(panel, event));
                }
            }
        };
        // Empty, so this registry has no worker-thread handlers.
        workerThreadCalls = new TreeMap();
    }

    @Override
    public Map getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public Map getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public CallRegistry.CallHandler getInitCall() {
        return initCall;
    }

    @Override
    public Map getSynchronyCalls() {
        return synchronyCalls;
    }
}

package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

/**
 * Event registry for FrameToolPanel, holding one event, TransformSettings.ASPECT, in the
 * main-thread map b. The synchrony map a and the worker map c stay empty.
 */
public class FrameToolPanelCallRegistry implements CallRegistry {
    private static final TreeMap a = new TreeMap();
    private static final TreeMap b = new TreeMap();
    private static final TreeMap c;
    private static CallRegistry.CallHandler d;

    static {
        b.put(
                "TransformSettings.ASPECT",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((FrameToolPanel) handler).l((TransformSettings) call.getStateModel(TransformSettings.class));
                    }
                }
        );

        // Runs the work of every event already set in the context, posting main-thread work via ThreadUtils
        final CallRegistry.CallHandler init = new CallRegistry.CallHandler() {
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
        d = init;
        // Empty, so this registry has no worker-thread handlers.
        c = new TreeMap();
    }

    @Override
    public Map getWorkerThreadCalls() {
        return c;
    }

    @Override
    public Map getMainThreadCalls() {
        return b;
    }

    @Override
    public CallRegistry.CallHandler getInitCall() {
        return d;
    }

    @Override
    public Map getSynchronyCalls() {
        return a;
    }
}

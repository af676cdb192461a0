package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

/**
 * Event registry for TransformToolPanel with two events in the main-thread map mainThreadCalls. The synchrony
 * map synchronyCalls and the worker map workerThreadCalls stay empty.
 */
public class TransformToolPanelCallRegistry implements CallRegistry {
    private static final TreeMap synchronyCalls = new TreeMap();
    private static final TreeMap mainThreadCalls = new TreeMap();
    private static final TreeMap workerThreadCalls;
    private static CallRegistry.CallHandler initCall;

    static {
        // ASPECT maps to updateAspectList and HORIZONTAL_FLIP maps to updateSliderValue. The init path pairs them the same way,
        // through TransformUpdateAspectListTask and TransformUpdateSliderTask.
        mainThreadCalls.put(
                "TransformSettings.ASPECT",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((TransformToolPanel) handler).updateAspectList();
                    }
                }
        );

        mainThreadCalls.put(
                "TransformSettings.HORIZONTAL_FLIP",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((TransformToolPanel) handler).updateSliderValue();
                    }
                }
        );

        // Runs the work of every event already set in the context, posting main-thread work via ThreadUtils
        initCall = new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext event, Object handler, boolean sync) {

                final TransformToolPanel transformPanel = (TransformToolPanel) handler;

                // When both events are present, updateSliderValue is posted before updateAspectList.
                if (event.hasEvent("TransformSettings.HORIZONTAL_FLIP")) {
                    ThreadUtils.runOnMainThread(new TransformUpdateSliderTask(transformPanel));
                }
                if (event.hasEvent("TransformSettings.ASPECT")) {
                    ThreadUtils.runOnMainThread(new TransformUpdateAspectListTask(transformPanel));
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

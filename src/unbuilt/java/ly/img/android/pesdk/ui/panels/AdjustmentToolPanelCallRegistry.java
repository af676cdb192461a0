package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

/**
 * Event registry for AdjustmentToolPanel. All handlers sit in the main-thread map b, while the
 * synchrony map a and the worker map c stay empty.
 */
public class AdjustmentToolPanelCallRegistry implements CallRegistry {
    private static final TreeMap a = new TreeMap();
    private static final TreeMap b = new TreeMap();
    private static final TreeMap c;
    private static CallRegistry.CallHandler d;

    static {
        // STATE_REVERTED calls o and reads nothing from the context.
        b.put("ColorAdjustmentSettings.STATE_REVERTED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((AdjustmentToolPanel) handler).o();
                    }
                }
        );
        // Each of the three history keys has its own handler instance, and all of them call m with
        // the context's HistoryState.
        b.put("HistoryState.HISTORY_CREATED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((AdjustmentToolPanel) handler).m((HistoryState) call.getStateModel(HistoryState.class));
                    }
                }
        );
        b.put("HistoryState.REDO",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((AdjustmentToolPanel) handler).m((HistoryState) call.getStateModel(HistoryState.class));
                    }
                }
        );
        b.put("HistoryState.UNDO",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((AdjustmentToolPanel) handler).m((HistoryState) call.getStateModel(HistoryState.class));
                    }
                }
        );

        // Runs the work of every event already set in the context, posting main-thread work via ThreadUtils
        final CallRegistry.CallHandler init = new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext event, Object handler, boolean sync) {
                final AdjustmentToolPanel panel = (AdjustmentToolPanel) handler;

                // These are or-ed, so any mix of the three history events posts m exactly once.
                if (event.hasEvent("HistoryState.UNDO") || event.hasEvent("HistoryState.REDO")
                        || event.hasEvent("HistoryState.HISTORY_CREATED")) {
                    ThreadUtils.runOnMainThread(new AdjustmentHistoryTask(panel, event));
                }
                // When both branches apply, this task is posted after the history task.
                if (event.hasEvent("ColorAdjustmentSettings.STATE_REVERTED")) {
                    ThreadUtils.runOnMainThread(new AdjustmentStateRevertedTask(panel));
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

/*
 * Maps event names to handlers that update an AdjustmentToolPanel, and supplies an init handler
 * for events the context already holds. The three history events (HISTORY_CREATED, REDO, UNDO)
 * each lead to m with the current HistoryState, and STATE_REVERTED leads to o. On the init path
 * the history case is wrapped in AdjustmentHistoryTask, which calls m the same way, and the revert
 * case in AdjustmentStateRevertedTask, and both are handed to ThreadUtils.runOnMainThread. All
 * maps and the init handler are static, so every registry instance shares them.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

/**
 * Event registry for AdjustmentToolPanel. All handlers sit in the main-thread map mainThreadCalls, while the
 * synchrony map synchronyCalls and the worker map workerThreadCalls stay empty.
 */
public class AdjustmentToolPanelCallRegistry implements CallRegistry {
    /**
     * Static and shared by all instances; the getters hand out these map objects themselves, so a
     * change made through one registry is seen by every other.
     */
    private static final TreeMap synchronyCalls = new TreeMap();
    private static final TreeMap mainThreadCalls = new TreeMap();
    /**
     * Final with no initializer, so the static block must assign it exactly once; it does so last,
     * after initCall, with an empty TreeMap.
     */
    private static final TreeMap workerThreadCalls;
    private static CallRegistry.CallHandler initCall;

    static {
        // Keys are plain strings in a TreeMap, so they are kept in alphabetical order, and a
        // second put with the same key would replace the earlier handler.
        mainThreadCalls.put("ColorAdjustmentSettings.STATE_REVERTED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((AdjustmentToolPanel) handler).o();
                    }
                }
        );
        mainThreadCalls.put("HistoryState.HISTORY_CREATED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((AdjustmentToolPanel) handler).m((HistoryState) call.getStateModel(HistoryState.class));
                    }
                }
        );
        // REDO and UNDO use separate handler objects with identical bodies; each fetches
        // HistoryState from the call when it is dispatched rather than caching it.
        mainThreadCalls.put("HistoryState.REDO",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((AdjustmentToolPanel) handler).m((HistoryState) call.getStateModel(HistoryState.class));
                    }
                }
        );
        mainThreadCalls.put("HistoryState.UNDO",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((AdjustmentToolPanel) handler).m((HistoryState) call.getStateModel(HistoryState.class));
                    }
                }
        );

        // Runs the work of every event already set in the context, posting main-thread work via ThreadUtils
        initCall = new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext event, Object handler, boolean sync) {
                final AdjustmentToolPanel panel = (AdjustmentToolPanel) handler;

                // The three history checks are ORed, so even when UNDO and REDO are both set only
                // one AdjustmentHistoryTask is posted, and m runs once for it.
                if (event.hasEvent("HistoryState.UNDO") || event.hasEvent("HistoryState.REDO")
                        || event.hasEvent("HistoryState.HISTORY_CREATED")) {
                    ThreadUtils.runOnMainThread(new AdjustmentHistoryTask(panel, event));
                }
                // Independent of the check above: with history and revert events both set, the
                // history task is handed over first, then the revert task.
                if (event.hasEvent("ColorAdjustmentSettings.STATE_REVERTED")) {
                    ThreadUtils.runOnMainThread(new AdjustmentStateRevertedTask(panel));
                }
            }
        };
        workerThreadCalls = new TreeMap();
    }

    /**
     * Returns the shared static map itself, not a copy.
     */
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

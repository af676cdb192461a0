/*
 * Maps event names to handlers that update a FrameOptionToolPanel, plus an init handler that acts
 * on events the context already holds. Frame config changes refresh the panel, history events pass
 * the current HistoryState to o, layer list and selection changes call q, and tool stack changes
 * schedule toolStackAction through the call context with the value 30. On the init path each
 * reaction is wrapped in its own task object and handed to ThreadUtils.runOnMainThread instead of
 * being called directly. All maps, the action and the init handler are static, so every registry
 * instance shares them.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Event registry for FrameOptionToolPanel. Its synchrony map synchronyCalls stays empty, and every event
 * handler sits in the main-thread map mainThreadCalls.
 */
public class FrameOptionToolPanelCallRegistry implements CallRegistry {
    /**
     * Package-visible because FrameOptionToolStackTask schedules it from its own run method.
     */
    static final CallContext.ContextAction toolStackAction = (call, handler) -> ((FrameOptionToolPanel) handler).j((UiStateMenu) call.getStateModel(UiStateMenu.class));
    /**
     * Static and shared by every instance; getSynchronyCalls returns this empty map itself.
     */
    private static final TreeMap synchronyCalls = new TreeMap();
    private static final TreeMap mainThreadCalls = new TreeMap();
    /**
     * Final but assigned only at the end of the static block, so it is set exactly once, to an
     * empty TreeMap.
     */
    private static final TreeMap workerThreadCalls;
    private static CallRegistry.CallHandler initCall;

    static {
        mainThreadCalls.put(
                "FrameSettings.FRAME_CONFIG",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((FrameOptionToolPanel) handler).refresh();
                    }
                }
        );
        mainThreadCalls.put("HistoryState.HISTORY_CREATED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((FrameOptionToolPanel) handler).o((HistoryState) call.getStateModel(HistoryState.class));
                    }
                }
        );
        // For REDO and UNDO, o receives the HistoryState first and x runs after it; the
        // HISTORY_CREATED handler stops after o.
        mainThreadCalls.put("HistoryState.REDO",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        FrameOptionToolPanel panel = (FrameOptionToolPanel) handler;
                        panel.o((HistoryState) call.getStateModel(HistoryState.class));
                        panel.x();
                    }
                }
        );
        mainThreadCalls.put("HistoryState.UNDO",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        FrameOptionToolPanel panel = (FrameOptionToolPanel) handler;
                        panel.o((HistoryState) call.getStateModel(HistoryState.class));
                        panel.x();
                    }
                }
        );
        // LAYER_LIST and SELECTED_LAYER both lead only to q; they are separate handler objects
        // with identical bodies.
        mainThreadCalls.put("LayerListSettings.LAYER_LIST",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((FrameOptionToolPanel) handler).q();
                    }
                }
        );
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((FrameOptionToolPanel) handler).q();
                    }
                }
        );

        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        FrameOptionToolPanel panel = (FrameOptionToolPanel) handler;
                        // With sync true this handler does nothing, so toolStackAction is
                        // scheduled only on a non-sync call.
                        if (sync) {
                            return;
                        }
                        // toolStackAction reads UiStateMenu from the context when it is invoked,
                        // not at this point, and passes it to j.
                        call.schedule(30, panel, toolStackAction);
                    }
                }
        );

        // Runs the work of every event already set in the context, posting main-thread work via ThreadUtils
        initCall = new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext event, Object handler, boolean sync) {
                // The four checks below are independent and run in this fixed order, so tasks are
                // handed over as history, layer list, refresh, then tool stack.
                final FrameOptionToolPanel panel = (FrameOptionToolPanel) handler;

                // Any one of the three history events is enough, and ORing them means at most one
                // FrameOptionHistoryTask is posted per init call.
                if (event.hasEvent("HistoryState.UNDO") || event.hasEvent("HistoryState.REDO")
                        || event.hasEvent("HistoryState.HISTORY_CREATED")) {
                    ThreadUtils.runOnMainThread(new FrameOptionHistoryTask(panel, event));
                }
                // Same single-task rule for the two layer events: one FrameOptionLayerListTask
                // even when both are set.
                if (event.hasEvent("LayerListSettings.LAYER_LIST") || event.hasEvent("LayerListSettings.SELECTED_LAYER")) {
                    ThreadUtils.runOnMainThread(new FrameOptionLayerListTask(panel));
                }
                if (event.hasEvent("FrameSettings.FRAME_CONFIG")) {
                    ThreadUtils.runOnMainThread(new FrameOptionRefreshTask(panel));
                }
                if (event.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                    // Unlike the main-thread handler for this event, this path does not look at
                    // sync before posting the task.
                    ThreadUtils.runOnMainThread(new FrameOptionToolStackTask(event, panel));
                }
            }
        };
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

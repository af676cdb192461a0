/*
 * Maps event names to handlers that update a TextOptionToolPanel, split across two maps: a
 * synchrony map for layer-touch-end and text config events, and a main-thread map for double taps,
 * history, layer list and tool stack changes. Two context actions, one for layer touch end and one
 * for tool stack changes, fetch UiStateMenu when invoked and pass it to x or j. The init handler
 * handles the main-thread events by wrapping them in task objects for ThreadUtils.runOnMainThread.
 * Every map, action and handler is static and shared by all instances.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class TextOptionToolPanelCallRegistry implements CallRegistry {
    /**
     * Held in a field so the LAYER_TOUCH_END handler and the init handler pass the same action
     * object to schedule; it fetches UiStateMenu only when invoked.
     */
    private static final CallContext.ContextAction layerTouchAction = new CallContext.ContextAction() {
        @Override
        public void doAction(CallContext event, Object handler) {
            ((TextOptionToolPanel) handler).x((UiStateMenu) event.getStateModel(UiStateMenu.class));
        }
    };

    /**
     * Package-visible rather than private because TextOptionToolStackTask schedules it from its own run method.
     */
    static final CallContext.ContextAction toolStackAction = new CallContext.ContextAction() {
        @Override
        public void doAction(CallContext event, Object handler) {
            ((TextOptionToolPanel) handler).j((UiStateMenu) event.getStateModel(UiStateMenu.class));
        }
    };

    /**
     * Created at its declaration, unlike mainThreadCalls, and filled in the static block with the
     * two synchronous events.
     */
    private static final TreeMap synchronyCalls = new TreeMap();
    /**
     * Final without initializer, so the static block must assign it before its first put, which it
     * does.
     */
    private static final TreeMap mainThreadCalls;
    private static final TreeMap workerThreadCalls;
    private static CallRegistry.CallHandler initCall;

    static {
        // Keys in synchronyCalls are returned by getSynchronyCalls. The init handler runs their work inline
        // instead of posting it.
        synchronyCalls.put(
                "EditorShowState.LAYER_TOUCH_END",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        // Hands 30 and layerTouchAction to the context's schedule instead of
                        // calling x here, so UiStateMenu is read when the action is invoked.
                        call.schedule(30, textPanel, layerTouchAction);
                    }
                }
        );
        synchronyCalls.put(
                "TextLayerSettings.CONFIG",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        // TextLayerSettings.CONFIG calls F directly, with no model lookup.
                        textPanel.F();
                    }
                }
        );
        mainThreadCalls = new TreeMap();
        mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext ctx, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        // Double tap calls p; the init handler has no branch for this event, so an
                        // init call with it set does nothing for it.
                        textPanel.p();
                    }
                }
        );

        // One handler object serves all three history keys, so a change here affects
        // HISTORY_CREATED, REDO and UNDO alike.
        CallRegistry.CallHandler onHistoryChangedMain = new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext call, Object handler, boolean sync) {
                TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                textPanel.q((HistoryState) call.getStateModel(HistoryState.class));
            }
        };
        mainThreadCalls.put("HistoryState.HISTORY_CREATED",
                onHistoryChangedMain);
        mainThreadCalls.put("HistoryState.REDO",
                onHistoryChangedMain);
        mainThreadCalls.put("HistoryState.UNDO",
                onHistoryChangedMain);
        // LAYER_LIST and SELECTED_LAYER have separate handler objects with identical bodies that
        // call u.
        mainThreadCalls.put("LayerListSettings.LAYER_LIST",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        textPanel.u();
                    }
                }
        );
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        textPanel.u();
                    }
                }
        );
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        // This uses the same 30 and the same action as TextOptionToolStackTask on the init path, so
                        // both routes schedule identically.
                        call.schedule(30, textPanel, toolStackAction);
                    }
                }
        );

        // Runs the work of every event already set in the context, posting main-thread work via ThreadUtils
        initCall = new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext event, Object handler, boolean sync) {
                // Checks are independent and run in this order: touch-end scheduling and F happen
                // within this call, then the history, layer list and tool stack tasks are handed
                // to ThreadUtils in that order.
                final TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;

                if (event.hasEvent("EditorShowState.LAYER_TOUCH_END")) {
                    event.schedule(30, textPanel, layerTouchAction);
                }
                if (event.hasEvent("TextLayerSettings.CONFIG")) {
                    textPanel.F();
                }
                // The three history events are ORed, so at most one TextOptionHistoryTask is
                // posted per init call.
                if (event.hasEvent("HistoryState.UNDO") || event.hasEvent("HistoryState.REDO")
                        || event.hasEvent("HistoryState.HISTORY_CREATED")) {
                    ThreadUtils.runOnMainThread(new TextOptionHistoryTask(textPanel, event));
                }
                // Both layer events together still give a single TextOptionLayerListTask, and u
                // runs once for it.
                if (event.hasEvent("LayerListSettings.LAYER_LIST") || event.hasEvent("LayerListSettings.SELECTED_LAYER")) {
                    ThreadUtils.runOnMainThread(new TextOptionLayerListTask(textPanel));
                }
                if (event.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(new TextOptionToolStackTask(event, textPanel));
                }
            }
        };
        // Created last, after initCall; nothing puts into it, so getWorkerThreadCalls returns an
        // empty map.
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

    /**
     * initCall is assigned once in the static block. It is not final, but nothing here reassigns it.
     */
    @Override
    public CallRegistry.CallHandler getInitCall() {
        return initCall;
    }

    @Override
    public Map getSynchronyCalls() {
        return synchronyCalls;
    }
}

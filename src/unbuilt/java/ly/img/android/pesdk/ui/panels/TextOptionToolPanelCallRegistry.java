package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Event registry for TextOptionToolPanel. Every handler casts its handler argument to that type,
 * so registering any other panel type throws ClassCastException.
 */
public class TextOptionToolPanelCallRegistry implements CallRegistry {
    /**
     * Private because only this class uses it. It is scheduled for LAYER_TOUCH_END and calls x
     * with the UiStateMenu the context holds when it runs.
     */
    private static final CallContext.ContextAction a = new CallContext.ContextAction() {
        @Override
        public void doAction(CallContext event, Object handler) {
            ((TextOptionToolPanel) handler).x((UiStateMenu) event.getStateModel(UiStateMenu.class));
        }
    };

    /**
     * Package-visible rather than private because TextOptionToolStackTask schedules it from its own run method.
     */
    static final CallContext.ContextAction b = new CallContext.ContextAction() {
        @Override
        public void doAction(CallContext event, Object handler) {
            ((TextOptionToolPanel) handler).j((UiStateMenu) event.getStateModel(UiStateMenu.class));
        }
    };

    /**
     * The maps are static, so every instance returns the same objects. A change made through one
     * getter's result affects all instances.
     */
    private static final TreeMap c = new TreeMap();
    private static final TreeMap d;
    private static final TreeMap e;
    private static CallRegistry.CallHandler f;

    static {
        // Keys in c are returned by getSynchronyCalls. The init handler runs their work inline
        // instead of posting it.
        c.put(
                "EditorShowState.LAYER_TOUCH_END",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        call.schedule(30, textPanel, a);
                    }
                }
        );
        c.put(
                "TextLayerSettings.CONFIG",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        textPanel.F();
                    }
                }
        );
        d = new TreeMap();
        d.put("EditorShowState.LAYER_DOUBLE_TAPPED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext ctx, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        textPanel.p();
                    }
                }
        );

        // One handler instance serves all three history keys, so they always do the same thing.
        CallRegistry.CallHandler onHistoryChangedMain = new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext call, Object handler, boolean sync) {
                TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                textPanel.q((HistoryState) call.getStateModel(HistoryState.class));
            }
        };
        d.put("HistoryState.HISTORY_CREATED",
                onHistoryChangedMain);
        d.put("HistoryState.REDO",
                onHistoryChangedMain);
        d.put("HistoryState.UNDO",
                onHistoryChangedMain);
        d.put("LayerListSettings.LAYER_LIST",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        textPanel.u();
                    }
                }
        );
        d.put("LayerListSettings.SELECTED_LAYER",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        textPanel.u();
                    }
                }
        );
        d.put("UiStateMenu.TOOL_STACK_CHANGED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;
                        // This uses the same 30 and the same action as TextOptionToolStackTask on the init path, so
                        // both routes schedule identically.
                        call.schedule(30, textPanel, b);
                    }
                }
        );

        // Runs the work of every event already set in the context, posting main-thread work via ThreadUtils
        final CallRegistry.CallHandler init = new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext event, Object handler, boolean sync) {
                final TextOptionToolPanel textPanel = (TextOptionToolPanel) handler;

                // The checks are independent. A context holding several events runs every matching
                // branch, in this order.
                if (event.hasEvent("EditorShowState.LAYER_TOUCH_END")) {
                    event.schedule(30, textPanel, a);
                }
                if (event.hasEvent("TextLayerSettings.CONFIG")) {
                    textPanel.F();
                }
                // These are or-ed, so a context holding both UNDO and REDO posts q once, not
                // twice.
                if (event.hasEvent("HistoryState.UNDO") || event.hasEvent("HistoryState.REDO")
                        || event.hasEvent("HistoryState.HISTORY_CREATED")) {
                    ThreadUtils.runOnMainThread(new TextOptionHistoryTask(textPanel, event));
                }
                if (event.hasEvent("LayerListSettings.LAYER_LIST") || event.hasEvent("LayerListSettings.SELECTED_LAYER")) {
                    ThreadUtils.runOnMainThread(new TextOptionLayerListTask(textPanel));
                }
                if (event.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(new TextOptionToolStackTask(event, textPanel));
                }
            }
        };
        f = init;
        // Empty, so this registry has no worker-thread handlers.
        e = new TreeMap();
    }

    @Override
    public Map getWorkerThreadCalls() {
        return e;
    }

    @Override
    public Map getMainThreadCalls() {
        return d;
    }

    /**
     * f is assigned once in the static block. It is not final, but nothing here reassigns it.
     */
    @Override
    public CallRegistry.CallHandler getInitCall() {
        return f;
    }

    @Override
    public Map getSynchronyCalls() {
        return c;
    }
}

/*
 * Maps event names to MenuToolPanel actions for a callback dispatcher: each entry in the
 * main-thread map casts the receiver and calls one panel method, while initCall checks the context
 * with hasEvent and hands matching work to ThreadUtils.runOnMainThread through one small task
 * class per action. Tool stack changes take a longer path: both the live handler and
 * MenuUpdateVisibilityTask end in runDelayed with a delay of 30 and the shared visibilityUpdate
 * callback, which reads UiStateMenu from the context only when it runs. Every field is static, so
 * all instances share the same maps and handler.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

/**
 * Event registry for MenuToolPanel. All handlers sit in the main-thread map mainThreadCalls, while the synchrony
 * map synchronyCalls and the worker map workerThreadCalls stay empty.
 */
public class MenuToolPanelCallRegistry implements CallRegistry {
    /**
     * Package-visible because MenuUpdateVisibilityTask schedules it from its own run method.
     */
    static final CallContext.UpdateCallback visibilityUpdate = (call, handler) -> ((MenuToolPanel) handler).updateVisibility(call.getStateModel(UiStateMenu.class));
    private static final TreeMap synchronyCalls = new TreeMap();
    private static final TreeMap mainThreadCalls = new TreeMap();
    /**
     * No initializer because the static block assigns it as its last step; being final, that
     * assignment is the only one.
     */
    private static final TreeMap workerThreadCalls;
    /**
     * Not final: the static block sets it once to the replay handler, and getInitCall returns
     * whatever it holds.
     */
    private static CallRegistry.CallHandler initCall;

    static {
        // Seven keys call refreshItemStates: REMOVE_BACKGROUND, the three history events, MUTE_STATE, VIDEO_START
        // and VIDEO_STOP. Each key gets its own handler instance.
        mainThreadCalls.put("BackgroundRemovalSettings.REMOVE_BACKGROUND", new CallRegistry.CallHandler() {
            // The dispatcher passes the receiver as Object; if this registry were paired with
            // anything but a MenuToolPanel, the cast would throw ClassCastException.
            @Override
            public void call(CallContext ctx, Object handler, boolean sync) {
                ((MenuToolPanel) handler).refreshItemStates();
            }
        });
        // IS_SUPPORTED calls activate and IS_UNSUPPORTED calls deactivate. They are separate keys, so a context
        // holding both runs both.
        mainThreadCalls.put("BackgroundRemovalState.IS_SUPPORTED", new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext ctx, Object handler, boolean sync) {
                ((MenuToolPanel) handler).activate();
            }
        });
        mainThreadCalls.put("BackgroundRemovalState.IS_UNSUPPORTED", new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext ctx, Object handler, boolean sync) {
                ((MenuToolPanel) handler).deactivate();
            }
        });
        // The three history keys share one action but need three entries, since a TreeMap holds
        // one handler per key and a repeated put replaces the earlier one.
        mainThreadCalls.put("HistoryState.HISTORY_CREATED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((MenuToolPanel) handler).refreshItemStates();
                    }
                }
        );
        mainThreadCalls.put("HistoryState.REDO",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((MenuToolPanel) handler).refreshItemStates();
                    }
                }
        );
        mainThreadCalls.put("HistoryState.UNDO",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((MenuToolPanel) handler).refreshItemStates();
                    }
                }
        );
        mainThreadCalls.put("TrimSettings.MUTE_STATE",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((MenuToolPanel) handler).refreshItemStates();
                    }
                }
        );

        // Unlike the other entries, this one does not touch the panel at once; it only schedules
        // visibilityUpdate.
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        MenuToolPanel menuPanel = (MenuToolPanel) handler;
                        // A delivery with sync true schedules nothing. Only the non-sync delivery
                        // schedules action visibilityUpdate.
                        if (sync) {
                            return;
                        }
                        // The delay 30, the panel as receiver and the shared callback match what
                        // MenuUpdateVisibilityTask passes, so live and replayed tool stack changes
                        // end in the same call.
                        call.runDelayed(30, menuPanel, visibilityUpdate);
                    }
                }
        );
        mainThreadCalls.put("VideoState.VIDEO_START",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((MenuToolPanel) handler).refreshItemStates();
                    }
                }
        );
        mainThreadCalls.put("VideoState.VIDEO_STOP",
                new CallRegistry.CallHandler() {
                    @Override
                    public void call(CallContext call, Object handler, boolean sync) {
                        ((MenuToolPanel) handler).refreshItemStates();
                    }
                }
        );

        // Runs the work of every event already set in the context, posting main-thread work via ThreadUtils
        initCall = new CallRegistry.CallHandler() {
            @Override
            public void call(CallContext event, Object handler, boolean sync) {
                final MenuToolPanel menuPanel = (MenuToolPanel) handler;

                // The init branches post in this order: activate, then deactivate, then the scheduling
                // task, then refreshItemStates.
                if (event.hasEvent("BackgroundRemovalState.IS_SUPPORTED")) {
                    // The checks are independent, with no else, so a context holding several
                    // events posts one task per matching group.
                    ThreadUtils.runOnMainThread(new MenuActivateTask(menuPanel));
                }
                if (event.hasEvent("BackgroundRemovalState.IS_UNSUPPORTED")) {
                    ThreadUtils.runOnMainThread(new MenuDeactivateTask(menuPanel));
                }
                if (event.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                    // This path has no sync check; the task keeps the context because runDelayed
                    // is a method of the context, not of the panel.
                    ThreadUtils.runOnMainThread(new MenuUpdateVisibilityTask(event, menuPanel));
                }
                // Seven events collapse into one task: a context holding UNDO and MUTE_STATE posts
                // refreshItemStates once, whereas the live map would call it once for each event.
                if (event.hasEvent("HistoryState.UNDO") || event.hasEvent("HistoryState.REDO")
                        || event.hasEvent("HistoryState.HISTORY_CREATED")
                        || event.hasEvent("TrimSettings.MUTE_STATE") || event.hasEvent("VideoState.VIDEO_START")
                        || event.hasEvent("VideoState.VIDEO_STOP")
                        || event.hasEvent("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
                    ThreadUtils.runOnMainThread(new MenuRefreshItemStatesTask(menuPanel));
                }
            }
        };
        // Empty, so this registry has no worker-thread handlers.
        workerThreadCalls = new TreeMap();
    }

    @Override
    public Map getWorkerThreadCalls() {
        // Returns the static map itself, not a copy, so a put through this getter changes what
        // every instance returns.
        return workerThreadCalls;
    }

    @Override
    public Map getMainThreadCalls() {
        // Ten entries from the static block, iterated in TreeMap's sorted key order rather than
        // the order they were put.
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

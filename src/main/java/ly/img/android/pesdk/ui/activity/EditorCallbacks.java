/*
 * Binds editor event names to actions on an EditorActivity, grouped by how they are dispatched:
 * synchronous, main-thread and worker-thread maps. All entries are added once in static
 * initializers, and the CallRegistry getters hand the maps out. Every handler casts its context
 * argument to EditorActivity, so the bindings work only with that activity type. initCall handles
 * events a state holder already carries by posting the same actions as the maps to the main
 * thread, except SAVE_CLICKED, which it runs directly.
 */
package ly.img.android.pesdk.ui.activity;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallRegistry;

/**
 * Define calls for bindings between states and methods in the activities
 */
public class EditorCallbacks implements CallRegistry {

    /**
     * SAVE_CLICKED is the only synchronous binding.
     */
    private final static TreeMap synchronyCalls = new TreeMap();
    /**
     * Assigned in the last static block, after both maps are filled.
     */
    private static CallRegistry.CallHandler initCall;
    private final static TreeMap mainThreadCalls = new TreeMap();
    /**
     * Never filled, so getWorkerThreadCalls returns an empty map.
     */
    private final static TreeMap workerThreadCalls = new TreeMap();

    static {
        // initCall also calls startBackgroundTask directly instead of posting it, which matches
        // this synchronous binding.
        synchronyCalls.put(
                "UiStateMenu.SAVE_CLICKED",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).startBackgroundTask()
        );
    }

    static {
        // Starting an export in the background finishes the editor activity.
        mainThreadCalls.put(
                "EditorSaveState.EXPORT_START_IN_BACKGROUND",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).finishActivity()
        );

        // IMAGE_RECT and LEAVE_TOOL both lead to openNextTool.
        mainThreadCalls.put(
                "EditorShowState.IMAGE_RECT",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).openNextTool()
        );

        mainThreadCalls.put(
                "LoadState.IS_READY",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).checkVideoTooShortAndClose()
        );

        // Both source failures show the same alert, and initCall ORs them so the alert is posted
        // only once.
        mainThreadCalls.put(
                "LoadState.SOURCE_IS_BROKEN",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).showErrorAlert()
        );

        mainThreadCalls.put(
                "LoadState.SOURCE_IS_UNSUPPORTED",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).showErrorAlert()
        );

        // A change of orientation mode makes the activity apply the screen orientation again.
        mainThreadCalls.put(
                "UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).applyScreenOrientation()
        );

            /* UI Connections */
        mainThreadCalls.put(
                "UiStateMenu.ACCEPT_CLICKED",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).hideMenu()
        );

        // Accept hides the menu and cancel shows it again.
        mainThreadCalls.put(
                "UiStateMenu.CANCEL_CLICKED",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).showMenu()
        );

        mainThreadCalls.put(
                "UiStateMenu.CLOSE_CLICKED",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).confirmCancel()
        );

        // The LayerListSettings model is read from the same state holder that raised the event and
        // is passed to clearLayerList.
        mainThreadCalls.put(
                "UiStateMenu.ENTER_GROUND",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).clearLayerList(
                                (LayerListSettings) stateHolder.getStateModel(LayerListSettings.class)
                        )
        );

        mainThreadCalls.put(
                "UiStateMenu.LEAVE_TOOL",
                (CallRegistry.CallHandler) (stateHolder, context, editor) ->
                        ((EditorActivity) context).openNextTool()
        );
    }

    static {
        // Checks events already present in the state holder and runs the actions the maps bind to
        // them. Paired events are OR-ed, so showErrorAlert or openNextTool runs once even when
        // both events are set.
        initCall = (stateHolder, context, editor) -> {
            // Checks run in a fixed order (errors, ready, tool change, export, save) and the tasks
            // are posted in that order. ORIENTATION_MODE_CHANGE and the ACCEPT, CANCEL, CLOSE and
            // ENTER_GROUND events are not handled here.
            final EditorActivity activity = (EditorActivity) context;

            if (stateHolder.hasEvent("LoadState.SOURCE_IS_BROKEN") ||
                    stateHolder.hasEvent("LoadState.SOURCE_IS_UNSUPPORTED")) {
                ThreadUtils.runOnMainThread(new SourceErrorTask(activity));
            }
            if (stateHolder.hasEvent("LoadState.IS_READY")) {
                ThreadUtils.runOnMainThread(new ReadyTask(activity));
            }
            if (stateHolder.hasEvent("EditorShowState.IMAGE_RECT") ||
                    stateHolder.hasEvent("UiStateMenu.LEAVE_TOOL")) {
                ThreadUtils.runOnMainThread(new ImageRectTask(activity));
            }
            if (stateHolder.hasEvent("EditorSaveState.EXPORT_START_IN_BACKGROUND")) {
                ThreadUtils.runOnMainThread(new ExportTask(activity));
            }
            if (stateHolder.hasEvent("UiStateMenu.SAVE_CLICKED")) {
                // Unlike the other checks, this runs on the calling thread, in line with its entry
                // in synchronyCalls.
                activity.startBackgroundTask();
            }
        };
    }


    @Override
    public CallHandler getInitCall() {
        return initCall;
    }

    @Override
    public Map getMainThreadCalls() {
        // The getters return the static maps themselves, so a caller that changes one changes the
        // bindings for every instance.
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

    /**
     * Each task keeps a strong reference to the activity until it runs, then calls one
     * EditorActivity method on the main thread.
     */
    static class SourceErrorTask extends ThreadUtils.MainThreadTask {
        final EditorActivity activity;

        SourceErrorTask(EditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.showErrorAlert();
        }
    }

    static class ReadyTask extends ThreadUtils.MainThreadTask {
        final EditorActivity activity;

        ReadyTask(EditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.checkVideoTooShortAndClose();
        }
    }

    static class ImageRectTask extends ThreadUtils.MainThreadTask {
        final EditorActivity activity;

        ImageRectTask(EditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.openNextTool();
        }
    }

    static class ExportTask extends ThreadUtils.MainThreadTask {
        final EditorActivity activity;

        ExportTask(EditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Matches the EXPORT_START_IN_BACKGROUND entry in mainThreadCalls.
            activity.finishActivity();
        }
    }
}

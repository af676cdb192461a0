/*
 * Stands in for the img.ly SDK's StateHandler (not in the first commit): the running editor's hub
 * of state models and its licence check. It creates and attaches models on demand and answers
 * hasFeature from the licence (config.ConfigType). A model's event is handed to the registered
 * objects' event tables (editor.callbacks.CallRegistry): at once, on the main thread or on the
 * editor's worker, as each table says. The SDK's rendering engine is not part of it.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.state2.StateHolder;
import config.ConfigFeature;
import config.ConfigType;
import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;
import keys.KeyClasses;
import ly.img.android.pesdk.utils.ThreadUtils;
import statekey.StateKey;

public class StateHandler implements StateHolder, editor.callbacks.CallContext {
    private final ConfigType configType;
    private final Map<Class, StateObject> states = new ConcurrentHashMap<>();
    private Context context;

    /**
     * Takes over the settings models the list carries into the editor.
     */
    public StateHandler(ConfigType configType, SettingsList settingsList) {
        this.configType = configType;
        if (settingsList != null) {
            for (Object model : settingsList.states.values()) {
                ((StateObject) model).attach(this);
            }
        }
    }

    /** The editor's handler, for the product its settings list names. */
    public StateHandler(Context context, SettingsList settingsList) {
        this(context, settingsList.getConfigType(), settingsList);
    }

    public StateHandler(Context context, ConfigType configType, SettingsList settingsList) {
        this(configType, settingsList);
        bindContext(context);
    }

    /** A handler outside a running editor (a view drawn in a layout preview). */
    public StateHandler(Context context) {
        this(context, ConfigType.get(context), null);
    }

    /** The handler of the running editor that [context] belongs to. */
    public static StateHandler findInContext(Context context) throws MissingStateException {
        Context current = context;
        while (current != null) {
            if (current instanceof StateHandlerContext) {
                StateHandler handler = ((StateHandlerContext) current).getStateHandler();
                if (handler != null) {
                    return handler;
                }
            }
            current = current instanceof android.content.ContextWrapper
                ? ((android.content.ContextWrapper) current).getBaseContext() : null;
        }
        throw new MissingStateException();
    }

    /** The handler of the running editor that [context] belongs to, null outside one. */
    public static StateHandler findInContextOrNull(Context context) {
        try {
            return findInContext(context);
        } catch (MissingStateException e) {
            return null;
        }
    }

    /** Thrown where a view looks for the editor's handler outside a running editor. */
    public static class MissingStateException extends Exception {
        public MissingStateException() {
            super("No StateHandler in this context: the view is not part of a running editor");
        }
    }

    /** The context of the editor activity that runs on this handler now. */
    public void bindContext(Context context) {
        this.context = context;
    }

    /** Lets go of the activity before the handler is kept across the activity's recreation. */
    public void prepareForRetain() {
        context = null;
    }

    /** The models held here, as a settings list (saved with the activity's state). */
    public SettingsList getSettingsList() {
        return new SettingsList(configType, new ConcurrentHashMap<>(states));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends StateObject> T getStateModel(Class<T> clazz) {
        return (T) getState(clazz);
    }

    /** The class that stands for a state key in this product. */
    public static Class resolveStateClass(ConfigType config, Class key) {
        return key;
    }

    /** The key a state class is stored under. */
    public static Class keyClass(Class key) {
        return key;
    }

    @Override
    public ConfigType getConfigType() {
        return configType;
    }

    /** The licence check: a feature is usable only where the licence unlocks it. */
    public boolean hasFeature(ConfigFeature feature) {
        return configType.supports(feature);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Settings> T getSettingsModel(Class<T> key) {
        return (T) getState(key);
    }

    @Override
    public StateObject getState(StateKey key) {
        return getState(KeyClasses.toClass(key));
    }

    public synchronized StateObject getState(Class clazz) {
        StateObject state = states.get(keyClass(clazz));
        if (state == null) {
            try {
                state = (StateObject) resolveStateClass(configType, clazz).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("StateClass: \"" + clazz + "\" has no default constructor", e);
            }
            state.attach(this);
            if (state instanceof Settings) {
                ((Settings) state).afterAttach();
            }
        }
        return state;
    }

    /**
     * A new settings model of [clazz] made with its constructor that takes [args] (a layer's
     * settings of its sticker or text), attached to this handler; it is not kept as the handler's
     * model of its class.
     */
    @SuppressWarnings("unchecked")
    public <T extends Settings> T createSettingsModel(Class<T> clazz, Object... args) {
        for (java.lang.reflect.Constructor<?> constructor : clazz.getConstructors()) {
            if (constructor.getParameterCount() != args.length) continue;
            T model;
            try {
                model = (T) constructor.newInstance(args);
            } catch (IllegalArgumentException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            model.attach(this);
            model.afterAttach();
            return model;
        }
        throw new RuntimeException("StateClass: \"" + clazz + "\" has no constructor for these arguments");
    }

    public StateObject getStateByName(String stateName) {
        try {
            return getState(Class.forName(stateName));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The state named [stateName] (created on first use) when its class is of [type]; null when no
     * such class is here or it is of another kind.
     */
    public StateObject findSettings(String stateName, Class type) {
        try {
            Class clazz = Class.forName(stateName);
            return type.isAssignableFrom(clazz) ? getState(clazz) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public boolean hasStateOf(Class key) {
        return states.containsKey(keyClass(key));
    }

    public boolean hasStateNamed(String stateName) {
        for (Class key : states.keySet()) {
            if (key.getName().equals(stateName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The model of [key] held here (for an abstract key, the held model of that kind, such as the
     * product's save settings), created on first use.
     */
    /** The same as {@link #get(kotlin.reflect.KClass)} for a Java class. */
    public <T extends StateObject> T get(Class<T> key) {
        return get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(key));
    }

    @SuppressWarnings("unchecked")
    public <T extends StateObject> T get(kotlin.reflect.KClass<T> key) {
        Class<T> clazz = kotlin.jvm.JvmClassMappingKt.getJavaClass(key);
        if (!states.containsKey(keyClass(clazz))) {
            for (StateObject state : states.values()) {
                if (clazz.isInstance(state)) {
                    return (T) state;
                }
            }
        }
        return (T) getState(clazz);
    }

    private final java.util.Set<String> events = ConcurrentHashMap.newKeySet();

    /** True when a model has sent the event [event] since the editor started. */
    @Override
    public boolean hasEvent(String event) {
        return events.contains(event);
    }

    /** The product the editor runs as. */
    public ConfigType getProduct() {
        return configType;
    }

    /** The settings as they stand now, for the editor's result. */
    public SettingsList createSettingsListDump() {
        return getSettingsList();
    }

    /** True when a held settings model changes the image (from the given history level on). */
    public boolean hasChanges(int fromLevel) {
        for (StateObject state : states.values()) {
            if (state instanceof Settings && ((Settings) state).isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The event tables of the classes that take the models' events, by the class each serves. The
     * SDK finds a class's generated table by its name; this copy's tables carry other names (R8's or
     * the copy's own), so they are listed here. A table whose class is not built is skipped.
     */
    private static final Map<String, String> TABLES = new java.util.HashMap<>();

    static {
        String ui = "ly.img.android.pesdk.ui.", state = "ly.img.android.pesdk.backend.model.state.";
        TABLES.put(ui + "activity.EditorActivity", ui + "activity.EditorCallbacks");
        TABLES.put(ui + "widgets.buttons.AcceptButton", ui + "widgets.buttons.AcceptButtonCallbacks");
        TABLES.put(ui + "widgets.buttons.CancelButton", ui + "widgets.buttons.CancelButtonCallbacks");
        TABLES.put(ui + "widgets.ImgLyTitleBar", ui + "widgets.TitleBarToolCalls");
        TABLES.put(ui + "widgets.ToolContainer", ui + "widgets.ToolContainerCallbacks");
        TABLES.put(ui + "widgets.ProgressView", ui + "widgets.ProgressViewCalls");
        TABLES.put(ui + "widgets.EditorRootView", ui + "widgets.EditorProgressCalls");
        TABLES.put(ui + "panels.MenuToolPanel", ui + "panels.MenuToolPanelCallRegistry");
        TABLES.put(ui + "panels.BrushToolPanel", ui + "panels.BrushToolPanelCallRegistry");
        TABLES.put(ui + "panels.ColorOptionToolPanel", ui + "panels.ColorOptionToolPanelCallRegistry");
        TABLES.put(ui + "panels.TransformToolPanel", ui + "panels.TransformToolPanelCallRegistry");
        TABLES.put(ui + "panels.StickerOptionToolPanel", ui + "panels.StickerOptionToolPanelCallRegistry");
        TABLES.put(state + "HistoryState", "editor.sync.HistorySync");
        TABLES.put(state + "LoadState", state + "LoadStateCalls");
        TABLES.put(state + "LayerListSettings", state + "LayerListSettingsCalls");
    }

    private static CallRegistry tableOf(Class clazz) {
        String table = TABLES.get(clazz.getName());
        if (table == null) return null;
        try {
            return (CallRegistry) Class.forName(table).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A registered object and one table of its class or of a class it extends. */
    private static final class Binding {
        final java.lang.ref.WeakReference<Object> target;
        final CallRegistry table;

        Binding(Object target, CallRegistry table) {
            this.target = new java.lang.ref.WeakReference<>(target);
            this.table = table;
        }

        /** Calls the handler [calls] hold for [event] on the object, if it is still there. */
        void call(CallContext context, Map calls, String event, boolean fromWorkerThread) {
            CallRegistry.CallHandler handler = (CallRegistry.CallHandler) calls.get(event);
            Object object = target.get();
            if (handler != null && object != null) {
                handler.call(context, object, fromWorkerThread);
            }
        }
    }

    private final List<Binding> bindings = new CopyOnWriteArrayList<>();

    /** Dispatches waiting on the main thread or the worker; one run takes all those of an event. */
    private final java.util.Set<String> pending = ConcurrentHashMap.newKeySet();

    /**
     * Lets [listener] (an editor activity, view, panel or model) hear the models' events through
     * the tables of its class and the classes it extends; each table's init call sees the events
     * sent before.
     */
    public void register(Object listener) {
        for (Class clazz = listener.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            CallRegistry table = tableOf(clazz);
            if (table == null || isBound(listener, table)) continue;
            bindings.add(new Binding(listener, table));
            table.getInitCall().call(this, listener, false);
        }
    }

    private boolean isBound(Object listener, CallRegistry table) {
        for (Binding binding : bindings) {
            if (binding.target.get() == listener && binding.table.getClass() == table.getClass()) return true;
        }
        return false;
    }

    public void unregister(Object listener) {
        for (Binding binding : bindings) {
            if (binding.target.get() == listener || binding.target.get() == null) bindings.remove(binding);
        }
    }

    /** Lets go of the listeners when the editor is done. */
    public void release() {
        bindings.clear();
    }

    void attachState(StateObject state) {
        states.put(keyClass(state.getClass()), state);
        register(state);
    }

    void detachState(StateObject state) {
        states.remove(keyClass(state.getClass()));
    }

    /**
     * A model's change event: the tables' synchrony calls run at once on the sending thread, their
     * main-thread calls are posted to the main thread and their worker calls run on the editor's
     * worker (at once when sent from a worker).
     */
    void notifyChangedInternal(String key, boolean mustNotifyParent) {
        events.add(key);
        boolean fromWorkerThread = android.os.Looper.myLooper() != android.os.Looper.getMainLooper();
        for (Binding binding : bindings) {
            binding.call(this, binding.table.getSynchronyCalls(), key, fromWorkerThread);
        }
        String origin = fromWorkerThread ? ":worker:" : ":main:";
        if (pending.add("main" + origin + key)) {
            ThreadUtils.postToMainThread(() -> {
                pending.remove("main" + origin + key);
                for (Binding binding : bindings) {
                    binding.call(this, binding.table.getMainThreadCalls(), key, fromWorkerThread);
                }
            });
        }
        if (pending.add("worker" + origin + key)) {
            Runnable workerCalls = () -> {
                pending.remove("worker" + origin + key);
                for (Binding binding : bindings) {
                    binding.call(this, binding.table.getWorkerThreadCalls(), key, fromWorkerThread);
                }
            };
            if (fromWorkerThread) workerCalls.run(); else ThreadUtils.getWorker().addTask(workerCalls);
        }
    }
}

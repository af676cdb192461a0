/*
 * Stands in for the img.ly SDK's StateHandler (not in the first commit): the running editor's hub
 * of state models and its licence check. It creates and attaches models on demand and answers
 * hasFeature from the licence (config.ConfigType). The SDK's rendering engine, which listens to
 * the models' events, is not part of it.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.state2.StateHolder;
import config.ConfigFeature;
import config.ConfigType;
import keys.KeyClasses;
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

    private final java.util.Set<Object> registered = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** Lets [listener] (an editor activity or view) hear the models' change events. */
    public void register(Object listener) {
        registered.add(listener);
    }

    public void unregister(Object listener) {
        registered.remove(listener);
    }

    /** Lets go of the listeners when the editor is done. */
    public void release() {
        registered.clear();
    }

    void attachState(StateObject state) {
        states.put(keyClass(state.getClass()), state);
    }

    void detachState(StateObject state) {
        states.remove(keyClass(state.getClass()));
    }

    /** A model's change event; the engine that would redraw on it is not part of this stand-in. */
    void notifyChangedInternal(String key, boolean mustNotifyParent) {
        events.add(key);
    }
}

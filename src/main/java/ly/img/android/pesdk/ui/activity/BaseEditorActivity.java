/*
 * Base activity for the editor screens that owns the StateHandler, the themed layout inflaters and
 * context wrappers, and an HTTP response cache. onCreate installs the cache, builds the default
 * inflater, UI helper and an unthemed EditorContextWrapper, and reads the ActivityBuilder from the
 * launching intent. The StateHandler is created lazily by initStateHandler, which tries three
 * sources in turn: the instance retained across a configuration change, then a SettingsList saved
 * in the instance bundle, then the intent's settings. onRetainCustomNonConfigurationInstance and
 * onSaveInstanceState supply those first two sources. The static helpers let any Context reach
 * these services when it implements ImgLyContext, and fall back to plain LayoutInflater behaviour
 * otherwise. Results from child activities are routed through a map from request code to callback.
 */
package ly.img.android.pesdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.views.EditorPreview;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.utils.ThreadUtils;

import sdk.AppContextHolder;
import config.ConfigType;
import helper.UiHelper;

/**
 * Abstract Base Activity.
 *
 */
public abstract class BaseEditorActivity extends AppCompatActivity implements ImgLyContext {
    /**
     * Size of the HTTP response cache in megabytes; installHttpCache multiplies it by 1024*1024,
     * so the default 12 gives 12,582,912 bytes. Because it is public and static, a change affects
     * every later install.
     */
    public static int cacheSizeMb = 12;
    /**
     * Bundle key under which onSaveInstanceState stores the SettingsList and initStateHandler
     * reads it back; both sides must use the same key.
     */
    private static String SETTINGS_KEY = "settingsList";
    /**
     * Cached result of the view-tree search done by getEditorPreview.
     */
    private EditorPreview preview;
    /**
     * Inflater returned for theme 0. It is set in onCreate, rebuilt for the new theme by setTheme,
     * and cleared when the activity finishes.
     */
    private LayoutInflater layoutInflater;
    /**
     * Wrapper returned by getEditorContext(0), so every caller shares the default wrapper while
     * any other theme gets a new one.
     */
    private EditorContextWrapper contextWrapper;
    /**
     * The current request code counter
     */
    private int requestCodeCounter = 0;
    /**
     * The UI helper for the current theme
     */
    private UiHelper uiHelper;
    /**
     * Holds all currently awaited {@link ActivityResultCallback}
     */
    private final HashMap<Integer, ActivityResultCallback> activityResultCallbacks
            = new HashMap<>();
    /**
     * The {@link ActivityBuilder} instance that contains all
     * configuration for the current instance.
     */
    private ActivityBuilder intentConfig = null;
    /**
     * The state handler for this activity
     */
    private StateHandler stateHandler = null;
    /**
     * Both fields are assigned in onCreate from the intent config and are protected so subclasses
     * can read them.
     */
    protected String imageSourcePath = null;
    protected String imageSourceUri = null;
    /**
     * Lock on state handler
     */
    private Lock stateLock = new ReentrantLock(true);

    /**
     * Asks an ImgLyContext for its wrapper with theme 0, which returns the shared default wrapper.
     * Any other Context fails fast with IllegalArgumentException instead of returning null.
     */
    public static EditorContextWrapper requireEditorContext(Context any) {
        if (any instanceof ImgLyContext) {
            return ((ImgLyContext) any).getEditorContext(0);
        } else {
            throw new IllegalArgumentException("Context needs to be an ImgLyContext");
        }
    }

    /**
     * For an ImgLyContext the theme goes through its own getThemedInflater, where theme 0 gives
     * the default inflater. For any other Context a new ContextThemeWrapper with that theme is
     * built on each call.
     */
    public static LayoutInflater inflaterFor(Context context, int theme) {
        if (context instanceof ImgLyContext) {
            return ((ImgLyContext) context).getThemedInflater(theme);
        } else {
            return LayoutInflater.from(new ContextThemeWrapper(context, theme));
        }
    }

    /**
     * Returns the editor's default inflater when the context is an ImgLyContext, otherwise the
     * platform inflater of that context.
     */
    public static LayoutInflater inflaterOf(Context context) {
        if (context instanceof ImgLyContext) {
            return ((ImgLyContext) context).getInflater();
        } else {
            return LayoutInflater.from(context);
        }
    }

    /**
     * Get the Editor Type to use for this activity.
     * Return null if you want to use the default.
     *
     * @return the preset ConfigType
     */
    protected ConfigType getEditorType() {
        // Null makes initStateHandler use the two-argument StateHandler constructor. A subclass
        // returns a ConfigType to select the three-argument constructor with that preset.
        return null;
    }

    /**
     * Installs the {@link HttpResponseCache} in the external cache directory, or in the
     * internal one if there is none.
     */
    protected void installHttpCache() {
        try {
            // getExternalCacheDir returns null when external storage is unavailable; both null and
            // a directory that does not exist fall back to the internal cache dir.
            File cacheDir = AppContextHolder.getAppContext().getExternalCacheDir();
            if (cacheDir == null || !cacheDir.exists()) {
                cacheDir = AppContextHolder.getAppContext().getCacheDir();
            }

            // The cache lives in an "http" subdirectory. An IOException only prints the stack
            // trace, so the activity carries on without a cache.
            HttpResponseCache.install(
                    new File(cacheDir, "http"),
                    cacheSizeMb * 1024 * 1024//Size in Bytes
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Init state handler instance on activity reload
     *
     * @param savedInstanceState the saved state, or null
     * @return true if the state handler was created by this call
     */
    public boolean initStateHandler(Bundle savedInstanceState) {
        // hasInit stays false when a handler already exists, so the caller can tell whether this
        // call did the creation.
        boolean hasInit = false;
        // The fair lock serialises creation, so concurrent first calls to getStateHandler build
        // one handler; the unlock at the end is reached on every normal return.
        stateLock.lock();
        if (stateHandler == null) {
            hasInit = true;
            // First choice is the handler returned by onRetainCustomNonConfigurationInstance
            // before a configuration change, which keeps the whole state without rebuilding it.
            StateHandler stateHandler = (StateHandler) super.getLastCustomNonConfigurationInstance();
            if (stateHandler == null) {
                // Second choice is a SettingsList saved by onSaveInstanceState; a null bundle, as
                // passed by getStateHandler, skips this step.
                SettingsList settingsList = savedInstanceState == null ? null :
                        (SettingsList) savedInstanceState.getParcelable(SETTINGS_KEY);
                if (settingsList != null) {
                    stateHandler = new StateHandler(this, settingsList);
                }
                if (stateHandler == null) {
                    // Last choice is the intent's settings, with the optional preset from
                    // getEditorType.
                    settingsList = getEditorIntentConfig().getSettingsList();

                    ConfigType editorType = getEditorType();

                    if (editorType == null) {
                        stateHandler = new StateHandler(this, settingsList);
                    } else {
                        stateHandler = new StateHandler(this, editorType, settingsList);
                    }
                }
                // Reached after the bundle or intent branch has built a new handler; a retained
                // handler skips it.
                settingsList.release();
            }
            // Every path binds the handler to this activity, including a retained handler that an
            // earlier instance of the activity created.
            stateHandler.bindContext(this);
            this.stateHandler = stateHandler;
        }

        stateLock.unlock();
        return hasInit;
    }

    /**
     * Writes pending cache data to disk, and does nothing when no cache is installed, for example
     * after a failed install.
     */
    protected void flushHttpCache() {
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache != null) {
            cache.flush();
        }
    }

    @Override
    public LayoutInflater getThemedInflater(int theme) {
        // Theme 0 means no override and returns the shared inflater. Any other theme gets a new
        // inflater over a new EditorContextWrapper on each call.
        if (theme == 0) {
            return layoutInflater;
        } else {
            return LayoutInflater.from(new EditorContextWrapper(this, theme));
        }
    }

    @Override
    public AssetConfig getAssetConfig() {
        // Goes through getStateHandler, so the first access creates the handler.
        return getStateHandler().getStateModel(AssetConfig.class);
    }

    @Override
    public Intent getIntent() {

        return super.getIntent();
    }

    @Override
    public StateHandler getStateHandler() {
        // Lazy creation with a null bundle can only use the retained handler or the intent's
        // settings.
        if (stateHandler == null) {
            initStateHandler(null);
        }
        return stateHandler;
    }

    @Override
    public LayoutInflater getInflater() {
        return layoutInflater;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Using remove rather than get makes each callback one-shot. A request code with no stored
        // callback only logs an error, and the map is an instance field, so codes from before a
        // recreation are not found.
        final ActivityResultCallback callback = activityResultCallbacks.remove(requestCode);
        if (callback != null) {
            final int finalResultCode = resultCode;
            // The callback is queued as a worker task rather than run inline inside
            // onActivityResult.
            ThreadUtils.getWorker().addTask(new ThreadUtils.WorkerThreadTask("onActivityResult") {
                @Override
                public void run() {
                    callback.onResult(finalResultCode, data);
                }
            });
        } else {
            Log.e("IMGLY", "OnActivityResult callback is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed on every creation, including recreations after a configuration change.
        installHttpCache();

        layoutInflater = LayoutInflater.from(this);
        uiHelper = new UiHelper(this);
        contextWrapper = new EditorContextWrapper(this, 0);

        imageSourcePath = getEditorIntentConfig().getBroadcastName();
        imageSourceUri = getEditorIntentConfig().getBroadcastPermissions();

        // Only a fresh start with no retained handler acquires the GL renderer. A recreated
        // activity keeps the one acquired earlier, and onDestroy releases it only when finishing.
        if (getLastCustomNonConfigurationInstance() == null) {
            ThreadUtils.acquireGlRender();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, so ImageSource is given a theme wrapper built on the application
        // context in place of one built on this activity.
        int theme = ((UiConfigTheme) stateHandler.getStateModel(UiConfigTheme.class)).getTheme();
        ImageSource.setContextThemeWrapper(
                new ContextThemeWrapper(AppContextHolder.getAppContext(), theme)
        );

        // Cleanup runs only when finishing; on a configuration change the retained handler and the
        // GL renderer must survive for the new instance.
        if (isFinishing()) {
            EditorPreview preview = getEditorPreview();
            if (preview != null) {
                preview.release();
            }

            flushHttpCache();
            ThreadUtils.saveReleaseGlRender();

            activityResultCallbacks.clear();
            intentConfig = null;
            stateHandler = null;
            contextWrapper = null;

            layoutInflater = null;
            uiHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The first call searches the view tree; when there is no EditorPreview, onPause and
        // onResume do nothing.
        EditorPreview preview = getEditorPreview();
        if (preview != null) {
            preview.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EditorPreview preview = getEditorPreview();
        if (preview != null) {
            preview.resume();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The returned handler reaches the recreated activity's initStateHandler through
        // getLastCustomNonConfigurationInstance.
        stateHandler.prepareForRetain();
        return stateHandler;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // During a configuration change the handler is retained in memory, so the SettingsList is
        // parcelled only when the activity may be rebuilt from the bundle.
        if (!isChangingConfigurations()) {
            outState.putParcelable(SETTINGS_KEY, getStateHandler().getSettingsList());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Applies the theme and recreates the themed inflater, UI helper and context wrapper.
     *
     * @param resid The style resource describing the theme
     */
    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);

        // All three are rebuilt with the new theme, so getInflater, the UI helper and
        // getEditorContext(0) follow the latest setTheme call.
        layoutInflater = LayoutInflater.from(new EditorContextWrapper(this, resid));
        uiHelper = new UiHelper(new EditorContextWrapper(this, resid));
        contextWrapper = new EditorContextWrapper(this, resid);

        // Also updates the theme wrapper that ImageSource uses; onDestroy later replaces it with
        // one built on the application context.
        ImageSource.setContextThemeWrapper(new EditorContextWrapper(this, resid));
    }

    /**
     * Find and return the {@link EditorPreview} inside this {@link android.app.Activity}, if one
     * was found.
     *
     * @param parent The root {@link android.view.View} to start to search from.
     * @return The {@link EditorPreview} or {@code null} if none was found.
     */
    public EditorPreview findEditorPreview(ViewGroup parent) {
        // Depth-first search in child order, where the first EditorPreview found at any depth
        // wins. For example, with root children [A, B], where A is a group holding preview P1 and
        // B is preview P2, the result is P1.
        View view;
        for (int i = 0; i < parent.getChildCount(); i++) {
            view = parent.getChildAt(i);
            if (view instanceof EditorPreview) {
                return (EditorPreview) view;
            } else if (view instanceof ViewGroup) {
                EditorPreview editorPreview = findEditorPreview((ViewGroup) view);
                if (editorPreview != null) {
                    return editorPreview;
                }
            }
        }
        return null;
    }

    /**
     * @param intent the intent to start
     * @param c the callback that receives the result
     */
    public void startActivityForCallback(final Intent intent, final ActivityResultCallback c) {
        ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
            @Override
            public void run() {
                // The counter is read and incremented only inside this main-thread task, so codes
                // run 0, 1, 2 and so on per activity instance. The callback is stored before the
                // activity starts so that onActivityResult can find it.
                int requestCode = requestCodeCounter++;
                activityResultCallbacks.put(requestCode, c);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Searches the window's root view for the {@link EditorPreview} once and caches it.
     *
     * @return the {@link ly.img.android.pesdk.backend.views.EditorPreview} or {@code null}
     * if none was found.
     */
    public EditorPreview getEditorPreview() {
        // A null result is not cached, so later calls search again until a preview is found.
        if (preview == null) {
            preview = findEditorPreview((ViewGroup) getWindow().getDecorView().getRootView());
        }
        return preview;
    }

    public ActivityBuilder getEditorIntentConfig() {
        // Parsed once from the launching intent and kept until onDestroy clears it when finishing.
        if (this.intentConfig != null) {
            return intentConfig;
        }

        return this.intentConfig = ActivityBuilder.fromIntent(super.getIntent());
    }

    @Override
    public EditorContextWrapper getEditorContext(int theme) {
        // Same rule as getThemedInflater: theme 0 returns the shared wrapper, and any other theme
        // gets a new one.
        if (theme == 0) {
            return contextWrapper;
        } else {
            return new EditorContextWrapper(this, theme);
        }
    }

    /**
     * Notify result for an waiting ActivityForResult
     */
    public interface ActivityResultCallback {

        /**
         * result is the result code passed unchanged from onActivityResult, and data is the result
         * intent, which may be null.
         */
        void onResult(int result, Intent data);
    }

    /**
     * Theme wrapper that forwards every ImgLyContext call to its activity, so views inflated
     * through it can reach the editor state.
     */
    public static class EditorContextWrapper extends ContextThemeWrapper implements ImgLyContext {

        /**
         * A weak reference, so holding the wrapper does not keep the activity reachable.
         */
        private final WeakReference activityRef;

        public EditorContextWrapper(BaseEditorActivity c, int theme) {
            super(c, theme);
            activityRef = new WeakReference(c);
        }

        @Override
        public LayoutInflater getThemedInflater(int theme) {
            return ((BaseEditorActivity) activityRef.get()).getThemedInflater(theme);
        }

        @Override
        public AssetConfig getAssetConfig() {
            return ((BaseEditorActivity) activityRef.get()).getAssetConfig();
        }

        @Override
        public StateHandler getStateHandler() {
            return ((BaseEditorActivity) activityRef.get()).getStateHandler();
        }

        @Override
        public LayoutInflater getInflater() {
            return ((BaseEditorActivity) activityRef.get()).getInflater();
        }

        @Override
        public EditorContextWrapper getEditorContext(int theme) {
            return ((BaseEditorActivity) activityRef.get()).getEditorContext(theme);
        }
    }
}

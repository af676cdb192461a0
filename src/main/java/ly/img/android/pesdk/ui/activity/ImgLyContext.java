package ly.img.android.pesdk.ui.activity;

import android.view.LayoutInflater;

import ly.img.android.pesdk.backend.model.state.AssetConfig;

import ly.img.android.pesdk.backend.model.state.manager.StateHandlerContext;

/**
 * Context that gives access to the editor's inflaters, asset config and themed context wrappers.
 */
public interface ImgLyContext extends StateHandlerContext {

    /**
     * Get the {@link LayoutInflater} for the current context
     *
     * @param theme the optional resource-id to override the input theme.
     * @return the inflater
     */
    LayoutInflater getThemedInflater(int theme);
    AssetConfig getAssetConfig();
    LayoutInflater getInflater();
    /**
     * Theme 0 yields the activity's shared wrapper. Any other value creates a new wrapper with
     * that theme.
     */
    BaseEditorActivity.EditorContextWrapper getEditorContext(int theme);
}

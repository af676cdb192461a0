/*
 * Builds the editor's main menu: a list of tools whose click replaces the current tool and, when
 * the layout has a sub menu list, a row of quick options for undo, redo, playback, mute and
 * background removal. Quick options pass through a FilteredDataSourceList whose filter joins the
 * configured item filter with acceptItem, so the active flag decides whether type 4 items are
 * listed, and activate or deactivate must reapply the filter. refreshItemStates enables each
 * option from the history, trim, video and background removal states. MenuItemClickListener
 * dispatches each click by item type, committing history level 0 for background removal.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.items.ImageItem;
import items.QuickOptionsItem;

import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.ToolItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener;

import ly.img.android.pesdk.ui.utils.FilteredDataSourceList;
import unnamed.ItemFilter;

import compat.OptionalModuleClasses;

import editorui.EditorIds;
import editorui.EditorLayouts;

public class MenuToolPanel extends AbstractToolPanel implements ItemAdapter.OnItemClickListener {
    private static final int LAYOUT_RESOURCE = EditorLayouts.menuPanel;
    private final VideoState videoState;
    private final UiConfigMainMenu mainMenuConfig;
    private final UiStateMenu menuState;
    private final TrimSettings trimSettings;
    private final HistoryState historyState;
    /**
     * Starts false, so type 4 quick options stay filtered out until activate is called; acceptItem
     * reads it on each filter pass.
     */
    private boolean active = false;
    /**
     * Set only in onAttached when the sub menu list exists; while null, activate, deactivate and
     * refreshItemStates have nothing to update.
     */
    private FilteredDataSourceList menuItemSource;
    /**
     * Created together with menuItemSource, so it is non-null whenever menuItemSource is, which
     * refreshItemStates relies on.
     */
    private ItemAdapter toolAdapter;
    private RecyclerView subMenuList;

    @Keep
    public MenuToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        menuState = stateHandler.get(UiStateMenu.class);
        mainMenuConfig = stateHandler.get(UiConfigMainMenu.class);
        videoState = stateHandler.get(VideoState.class);
        trimSettings = stateHandler.get(TrimSettings.class);
        historyState = stateHandler.get(HistoryState.class);
    }

    private static Class getBackgroundRemovalClass() {
        return BackgroundRemovalSettings.class;
    }

    /**
     * Filter half for quick options: every type other than 4 passes. A type 4 item passes only
     * while active is true, and if it is an ImageItem its enabled flag is first set from
     * getRemoveBackground, or to false when BackgroundRemovalSettings can't be loaded and
     * NoClassDefFoundError is caught.
     */
    private boolean acceptItem(QuickOptionsItem item) {
        if (4 != item.getType()) {
            return true;
        }
        // The background removal option is only listed while the panel is active
        if (item instanceof ImageItem) {
            boolean enabled = false;
            try {
                enabled = getStateHandler().get(BackgroundRemovalSettings.class).getRemoveBackground();
            } catch (NoClassDefFoundError e) {
            }
            ((ImageItem) item).setEnabled(enabled);
        }
        return this.active;
    }

    protected ItemFilter getItemFilter() {
        return this.mainMenuConfig.getItemFilter();
    }

    /**
     * Undo and redo delegate to the superclass's local-state methods; the quick options of types 0
     * and 1 call these.
     */
    public void redo() {
        redoLocalState();
    }

    public void undo() {
        undoLocalState();
    }

    /**
     * Changes state only on a real transition. The filter is reapplied because acceptItem reads
     * active, and the adapter is refreshed to show the new list; before onAttached only the flag
     * changes, and the filter pass in onAttached picks it up.
     */
    protected void activate() {
        if (!this.active) {
            this.active = true;
            FilteredDataSourceList source = this.menuItemSource;
            if (source != null) {
                source.applyFilter();
                ItemAdapter itemAdapter = this.toolAdapter;
                if (itemAdapter != null) {
                    itemAdapter.refresh();
                }
            }
        }
    }

    /**
     * Mirror of activate: clearing active removes type 4 options on the next filter pass.
     */
    protected void deactivate() {
        if (this.active) {
            this.active = false;
            FilteredDataSourceList source = this.menuItemSource;
            if (source != null) {
                source.applyFilter();
                ItemAdapter itemAdapter = this.toolAdapter;
                if (itemAdapter != null) {
                    itemAdapter.refresh();
                }
            }
        }
    }

    /**
     * A null item is ignored; otherwise UiStateMenu replaces the current tool with the one whose
     * id the item carries.
     */
    public void selectItem(ToolItem item) {
        if (item != null) {
            this.menuState.replaceToolById(item.getItemId());
        }
    }

    /**
     * Walks the filtered quick options, sets each ImageItem's enabled flag and tells the adapter
     * that item changed; non-image items are left as they are.
     */
    protected void refreshItemStates() {
        if (this.menuItemSource != null) {
            Iterator it = this.menuItemSource.iterator();
            while (true) {
                boolean value = true;
                if (it.hasNext()) {
                    QuickOptionsItem item = (QuickOptionsItem) it.next();
                    if (item instanceof ImageItem) {
                        ImageItem imageItem = (ImageItem) item;
                        // value is cleared unless the item's type meets its own condition: 0 with
                        // undo possible at level 0, 1 with redo possible, 2 with video playing, 3
                        // with audio muted. For example, type 2 while paused ends up disabled.
                        if ((imageItem.getType() != 1 || !this.historyState.canRedo(0)) && ((imageItem.getType() != 0 || !this.historyState.canUndo(0)) && ((imageItem.getType() != 3 || !this.trimSettings.isMuted()) && (imageItem.getType() != 2 || !this.videoState.isPlaying())))) {
                            value = false;
                        }
                        // Type 4 meets none of the conditions above, so it is false at this point
                        // and then takes getRemoveBackground; if the class can't be loaded it
                        // stays disabled.
                        if (imageItem.getType() == 4) {
                            try {
                                value = ((BackgroundRemovalSettings) getStateHandler().get(BackgroundRemovalSettings.class)).getRemoveBackground();
                            } catch (NoClassDefFoundError e) {
                            }
                        }
                        imageItem.setEnabled(value);
                        this.toolAdapter.notifyItemChanged(imageItem);
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Fades the view out while sliding it down by its own height over 300 ms.
     */
    @Override
    protected Animator createExitAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, (float) view.getHeight()})});
        animatorSet.addListener(new ViewHidingAnimatorListener(view));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    /**
     * Reverse of the exit animation with a duration of 0, so the view jumps straight to full
     * opacity at its resting position.
     */
    @Override
    protected Animator createShowAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) view.getHeight(), 0.0f})});
        animatorSet.addListener(new ViewHidingAnimatorListener(view));
        animatorSet.setDuration(0);
        return animatorSet;
    }

    @Override
    protected int getHistoryLevel() {
        return 0;
    }

    @Override
    protected Class[] getHistorySettings() {
        // Settings classes tracked in history. Each class reference sits inside a supplier handed
        // to resolveClass, and entries it can't resolve are removed below.
        List<Class> list = new ArrayList<>();
        list.add(OptionalModuleClasses.resolveClass(() -> TransformSettings.class));
        list.add(OptionalModuleClasses.resolveClass(() -> ColorAdjustmentSettings.class));
        list.add(OptionalModuleClasses.resolveClass(() -> FilterSettings.class));
        list.add(OptionalModuleClasses.resolveClass(() -> AudioOverlaySettings.class));
        list.add(OptionalModuleClasses.resolveClass(() -> getBackgroundRemovalClass()));
        list.add(OptionalModuleClasses.resolveClass(() -> TrimSettings.class));
        list.add(OptionalModuleClasses.resolveClass(() -> LayerListSettings.class));
        list.add(OptionalModuleClasses.resolveClass(() -> FocusSettings.class));
        list.add(OptionalModuleClasses.resolveClass(() -> OverlaySettings.class));
        list.add(OptionalModuleClasses.resolveClass(() -> FrameSettings.class));
        list.add(OptionalModuleClasses.resolveClass(() -> BrushSettings.class));
        // Drop settings classes that could not be resolved
        list.removeIf(Objects::isNull);
        return list.toArray(new Class[0]);
    }

    @Override
    protected int getLayoutResource() {
        return LAYOUT_RESOURCE;
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);
        // The main tool list always gets this panel as click listener, so tapping a tool goes
        // through onItemClick and selectItem.
        UiConfigMainMenu configMainMenu = getStateHandler().get(UiConfigMainMenu.class);
        RecyclerView mainMenuList = (HorizontalListView) view.findViewById(EditorIds.mainMenuList);
        ItemAdapter mainMenuAdapter = new ItemAdapter();
        mainMenuAdapter.setItems(configMainMenu.getToolList());
        mainMenuAdapter.setOnItemClickListener(this);
        mainMenuList.setAdapter(mainMenuAdapter);
        this.subMenuList = view.findViewById(EditorIds.subMenuList);
        // The quick options row is optional in the layout; without it menuItemSource and
        // toolAdapter stay null.
        if (this.subMenuList != null) {
            this.toolAdapter = new ItemAdapter();
            FilteredDataSourceList itemSource = new FilteredDataSourceList();
            itemSource.setSource(this.mainMenuConfig.getQuickOptionList());
            // An item is listed only if both the configured filter and acceptItem accept it; the
            // cast expects the quick option list to hold QuickOptionsItem entries.
            itemSource.setFilter(item -> getItemFilter().accept(item) && acceptItem((QuickOptionsItem) item));
            // Filtered before the adapter receives the list, so the adapter starts from the
            // filtered items.
            itemSource.applyFilter();
            this.menuItemSource = itemSource;
            this.toolAdapter.setItems(this.menuItemSource);
            this.toolAdapter.setOnItemClickListener(new MenuItemClickListener());
            this.subMenuList.setAdapter(this.toolAdapter);
        }
        // Sets the initial enabled states; does nothing when the sub menu list was absent.
        refreshItemStates();
    }

    @Override
    protected void onDetached() {
    }

    @Override
    public void onItemClick(AdapterItem item) {
        // Main menu entries are cast to ToolItem, so the tool list must hold ToolItem instances.
        selectItem((ToolItem) item);
    }

    public void updateVisibility(UiStateMenu uiStateMenu) {
        if (this.subMenuList != null) {
            // INVISIBLE, not GONE, so the list keeps its space when hidden.
            this.subMenuList.setVisibility(uiStateMenu.getCurrentToolPanel() == this ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Handles taps on the quick options row, separate from the main menu's tool selection.
     */
    protected class MenuItemClickListener implements ItemAdapter.OnItemClickListener {
        /**
         * Dispatches by type: 0 undo, 1 redo, 2 toggles playback, 3 toggles mute through
         * TrimSettings, 4 toggles background removal; any other type does nothing. The branches
         * are nested, so type 3 passes the type != 1 test, fails type != 3 and reaches the mute
         * toggle.
         */
        public void handleAction(QuickOptionsItem item) {
            int type = item.getType();
            if (type == 0) {
                MenuToolPanel.this.undo();
            } else if (type != 1) {
                if (type == 2) {
                    if (MenuToolPanel.this.videoState.isPlaying()) {
                        MenuToolPanel.this.videoState.stopVideo();
                    } else {
                        MenuToolPanel.this.videoState.startVideo();
                    }
                } else if (type != 3) {
                    if (type == 4) {
                        try {
                            ((BackgroundRemovalSettings) MenuToolPanel.this.getStateHandler().get(BackgroundRemovalSettings.class)).toggleRemoveBackground();
                            // Records the toggle in history at level 0 with the panel's history
                            // settings; if BackgroundRemovalSettings can't be loaded, the catch
                            // leaves everything unchanged.
                            MenuToolPanel.this.getHistoryState().commitLevel(MenuToolPanel.this.getHistoryLevel(), MenuToolPanel.this.historySettings);
                        } catch (NoClassDefFoundError e) {
                        }
                    }
                } else if (MenuToolPanel.this.trimSettings.isMuted()) {
                    MenuToolPanel.this.trimSettings.setMuted(false);
                } else {
                    MenuToolPanel.this.trimSettings.setMuted(true);
                }
            } else {
                MenuToolPanel.this.redo();
            }
        }

        @Override
        public void onItemClick(AdapterItem view) {
            handleAction((QuickOptionsItem) view);
        }
    }
}

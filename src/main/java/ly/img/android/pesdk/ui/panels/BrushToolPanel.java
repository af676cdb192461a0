/*
 * Drives the brush tool's bottom panel: it builds an option row and a quick-option row from
 * UiConfigBrush, plus one SeekSlider that edits either brush size or hardness depending on the
 * current BrushMode. A click on an option goes through handleOption, which changes the mode, runs
 * undo or redo, opens the color panel, resets or clears, and then animateToMode slides the slider
 * in or out with a range fitted to the mode. Slider changes write into the shared BrushSettings
 * and call updatePreview, which fades in a preview popup that the EnumDelayedDispatcher later
 * hides through onTrigger. BrushSettings is flagged selected from onAttached until onBeforeDetach.
 */
package ly.img.android.pesdk.ui.panels;

import brushres.Id;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.items.ColorFillItem;
import app.items.FillItem;
import app.items.ImageItem2;

import animators.VisibilityAnimatorListener;

import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.BrushToolPreviewView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.EnumDelayedDispatcher;
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener;

public class BrushToolPanel extends AbstractToolPanel implements ItemAdapter.OnItemClickListener, SeekSlider.OnSeekBarChangeListener, EnumDelayedDispatcher.EnumCallback {
    private static final int LAYOUT = brushres.Layout.brushToolPanel;
    /**
     * Kept across detach and attach; onAttached reads it to bring the slider back and reselect the
     * matching option.
     */
    private BrushMode mode = BrushMode.NONE;
    private UiConfigBrush brushConfig;
    private EditorShowState showState;
    private LayerListSettings layerSettings;
    private BrushSettings brushSettings;
    private BrushToolPreviewView previewView;
    private View popupView;
    /**
     * Delayed trigger for BRUSH_PREVIEW_POPUP; when it fires it calls onTrigger, which hides the
     * preview popup that updatePreview showed.
     */
    private EnumDelayedDispatcher previewPopup;
    /**
     * Raw lists taken from UiConfigBrush; their elements are cast to ImageItem2 or FillItem when
     * iterated, and each list stays null when its list view is absent from the layout.
     */
    private ArrayList quickOptionList;
    private ArrayList optionList;
    private SeekSlider sizeSlider;
    private HorizontalListView optionListView;
    private RecyclerView quickOptionView;
    private ItemAdapter quickOptionAdapter;
    private ItemAdapter optionAdapter;

    @Keep
    public BrushToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        brushConfig = stateHandler.getSettingsModel(UiConfigBrush.class);
        showState = stateHandler.getStateModel(EditorShowState.class);
        layerSettings = getStateHandler().getSettingsModel(LayerListSettings.class);
        brushSettings = stateHandler.getSettingsModel(BrushSettings.class);

        // Keeps a color that is already set; only a BrushSettings without a brush color gets the
        // configured default.
        if (!brushSettings.getHasBrushColor())
            brushSettings.setBrushColor(brushConfig.getDefaultBrushColor());
    }

    @Override
    protected Class[] getHistorySettings() {
        return new Class[]{BrushSettings.class};
    }

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);

        // Flags the brush settings as active while this panel is attached; onBeforeDetach clears
        // the flag again.
        brushSettings.setSelected(true);

        sizeSlider = (SeekSlider) view.findViewById(Id.brushSlider);
        optionListView = (HorizontalListView) view.findViewById(uires.Id.optionList);

        popupView = view.findViewById(Id.brushPreviewPopup);
        quickOptionView = (RecyclerView) view.findViewById(Id.brushQuickOptionList);


        previewView = (BrushToolPreviewView) view.findViewById(Id.brushPreview);

        previewPopup = new EnumDelayedDispatcher(PreviewPopup.BRUSH_PREVIEW_POPUP).addListener(this);

        if (popupView != null) popupView.setVisibility(View.GONE);
        // The slider starts invisible with a 0 to 100 range; animateToMode replaces the range and
        // step count once a mode is entered.
        if (sizeSlider != null) {
            sizeSlider.setAlpha(0);
            sizeSlider.setMin(0);
            sizeSlider.setMax(100);
            sizeSlider.setValue(100);
            sizeSlider.setOnSeekBarChangeListener(this);

            final BrushToolPanel panel = this;
            // Posted so it runs after layout, when getHeight returns the measured height; the
            // slider and the quick-option row are both pushed down by that height, the same hidden
            // position animateToMode uses for NONE.
            sizeSlider.post(() -> {
                panel.sizeSlider.setAlpha(0);
                panel.sizeSlider.setTranslationY(panel.sizeSlider.getHeight());
                panel.quickOptionView.setTranslationY(panel.sizeSlider.getHeight());
            });
        }

        quickOptionView = (HorizontalListView) view.findViewById(Id.brushQuickOptionList);
        if (quickOptionView != null) {
            quickOptionAdapter = new ItemAdapter();
            quickOptionList = createQuickOptionList();
            quickOptionAdapter.setData(quickOptionList);
            quickOptionAdapter.setOnItemClickListener(this);
            quickOptionView.setAdapter(quickOptionAdapter);
        }

        if (optionListView != null) {
            optionList = createOptionList();
            optionAdapter = new ItemAdapter();
            optionAdapter.setData(optionList);
            optionAdapter.setOnItemClickListener(this);

            optionListView.setAdapter(optionAdapter);
        }

        // Tints the color option with the current brush color, so optionList must already be built
        // above.
        applyColorToOptions();

        // A mode still active from an earlier attach: slide the slider back in and select the
        // option whose type equals the mode code, e.g. SIZE has code 1 and matches the size option
        // of type 1.
        if (mode != BrushMode.NONE) {
            animateToMode();

            for (ImageItem2 item : (ArrayList<ImageItem2>) optionList) {
                if (item.getType() == mode.code) {
                    optionAdapter.setSelection(item);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDetached() {

    }

    @Override
    protected int onBeforeDetach(View view, boolean forceDetach) {
        brushSettings.setSelected(false);
        return super.onBeforeDetach(view, forceDetach);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected Animator createExitAnimator(View view) {
        // Fades the panel out while sliding it down by the option list's height over 300 ms.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationY", 0f, optionListView.getHeight())
        );
        set.addListener(new ViewHidingAnimatorListener(view));
        set.setDuration(300);
        return set;
    }

    @Override
    protected Animator createShowAnimator(View view) {
        // Mirror of the exit animation: fades in while sliding up from the option list's height to
        // 0.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", optionListView.getHeight(), 0f)
        );
        set.addListener(new ViewHidingAnimatorListener(view));
        // No show animation while the brush tool is the current tool
        set.setDuration("imgly_tool_brush".equals(getStateHandler().getStateModel(UiStateMenu.class).getToolId()) ? 0 : 300);
        return set;
    }

    @Override
    public void onItemClick(AdapterItem adapterItem) {
        handleOption((ImageItem2) adapterItem);
    }

    /**
     * Dispatches on the option type. The size (1) and hardness (5) options act as toggles:
     * pressing the active one calls exitMode and returns early, because exitMode already animates.
     * Every branch that does not return reaches animateToMode, so the slider ends up matching
     * mode, e.g. after type 4 opens the color panel, mode is NONE and the slider slides out.
     */
    public void handleOption(ImageItem2 item) {

        switch (item.getType()) {
            case 0:
                break;
            case 1:
                if (mode == BrushMode.SIZE) {
                    exitMode();
                    return;
                }
                mode = BrushMode.SIZE;
                break;
            case 2:
                redoLocalState();
                break;
            case 3:
                undoLocalState();
                break;
            case 4:
                openColorMenu();
                mode = BrushMode.NONE;
                break;
            case 5:
                if (mode == BrushMode.HARDNESS) {
                    exitMode();
                    return;
                }
                mode = BrushMode.HARDNESS;
                break;
            // Resets size and hardness to defaults and records the result with saveLocalState;
            // exitMode first hides the slider and clears the option selection.
            case 6:
                exitMode();
                resetBrushSettings();
                saveLocalState();
                break;

            // Clears every painted chunk and then records the result with saveLocalState, the same
            // pattern as the reset branch.
            case 7:
                clearStrokes();
                saveLocalState();
                break;
        }

        animateToMode();
    }

    protected void clearStrokes() {
        brushSettings.getPainting().chunks.clear();
    }

    protected void applyColorToOptions() {
        // Only an option of type 4 that is a ColorFillItem is recolored; invalidateItem makes the
        // adapter redraw it with the color from getColorOrDefault.
        for (FillItem item : (ArrayList<FillItem>) optionList) {

            // Type 4 is the option that opens the color menu
            if (item.getType() == 4 && item instanceof ColorFillItem) {
                int color = brushSettings.getColorOrDefault();
                ((ColorFillItem) item).setColor(color);
                optionAdapter.invalidateItem(item);
            }
        }
    }

    protected void resetBrushSettings() {
        // A fresh BrushSettings supplies the default values; only size and hardness are copied, so
        // the brush color is left as it is.
        BrushSettings defaults = new BrushSettings();
        brushSettings.setBrushSize(defaults.getBrushSize());
        brushSettings.setBrushHardness(defaults.getBrushHardness());
    }

    protected void openColorMenu() {
        // Pushes the tool with id imgly_tool_brush_color onto the menu; the caller in handleOption
        // then sets mode to NONE, so the slider hides.
        getStateHandler().getStateModel(UiStateMenu.class).pushToolById("imgly_tool_brush_color");
    }

    protected void exitMode() {
        // Clears the highlighted option before hiding the slider, so the option row and the slider
        // stay in step.
        optionAdapter.setSelection(null);
        mode = BrushMode.NONE;
        animateToMode();
    }

    void onMenuStateChanged(UiStateMenu menuState) {
        // Saves the local state only while the current panel is this class or the brush color
        // panel; for any other panel it returns without saving.
        if (menuState.getCurrentToolPanel().getClass() != getClass()
                && menuState.getCurrentToolPanel().getClass() != ColorOptionBrushToolPanel.class) return;

        saveLocalState();
    }

    //****************************************************** Options

    protected ArrayList createOptionList() {
        return brushConfig.getOptionList();
    }

    protected ArrayList createQuickOptionList() {
        return brushConfig.getQuickOptionList();
    }

    protected void animateToMode() {
        // These defaults apply to NONE, where the slider is hidden and the range values go unused.
        int steps = 200;
        float min = 0f;
        float max = 1f;
        float value = 0f;
        boolean toShow = true;

        switch (mode) {
            case HARDNESS:
                // The hardness range is floored at 0.01, and the slider gets 255 steps.
                min = Math.max(brushConfig.getMinHardness(), .01f);
                max = brushConfig.getMaxHardness();
                value = brushSettings.getBrushHardness();
                steps = 255;
                break;
            case SIZE:
                Rect bounds = getStateHandler().getStateModel(EditorShowState.class).getImageRect();
                // The lower bound is at least 1 divided by the shorter side of the image rect: for
                // an 800 by 600 rect that is 1/600, about 0.0017, unless getMinSize is larger.
                min = Math.max(brushConfig.getMinSize(), 1f / Math.min(bounds.width(), bounds.height()));
                max = brushConfig.getMaxSize();
                value = brushSettings.getBrushSize();
                steps = 120;
                break;

            default:
                toShow = false;
                break;
        }

        AnimatorSet set = new AnimatorSet();
        if (toShow) {
            // The thumb's percentage is read before the range changes and written back after it,
            // so switching between size and hardness keeps the thumb in place; the value animator
            // then moves it to the stored setting.
            float progress = sizeSlider.getPercentageProgress();
            sizeSlider.setSteps(steps);
            sizeSlider.setMin(min);
            sizeSlider.setMax(max);
            sizeSlider.setPercentageProgress(progress);

            // The quick-option row moves together with the slider, and both end at translation 0.
            set.playTogether(
                    ObjectAnimator.ofFloat(sizeSlider, "value", sizeSlider.getValue(), value),
                    ObjectAnimator.ofFloat(sizeSlider, "alpha", sizeSlider.getAlpha(), 1f),
                    ObjectAnimator.ofFloat(sizeSlider, "translationY", sizeSlider.getTranslationY(), 0f),
                    ObjectAnimator.ofFloat(quickOptionView, "translationY", sizeSlider.getTranslationY(), 0f)
            );
            // The slider's screen y minus its current translation gives the top it will have once
            // the slide-in ends, and that top is passed to updateStageOverlapping.
            int[] location = new int[2];
            sizeSlider.getLocationOnScreen(location);
            updateStageOverlapping((int) (location[1] - sizeSlider.getTranslationY()));

        } else {
            set.playTogether(
                    ObjectAnimator.ofFloat(sizeSlider, "alpha", sizeSlider.getAlpha(), 0f),
                    ObjectAnimator.ofFloat(sizeSlider, "translationY", sizeSlider.getTranslationY(), sizeSlider.getHeight()),
                    ObjectAnimator.ofFloat(quickOptionView, "translationY", sizeSlider.getTranslationY(), sizeSlider.getHeight())
            );
            // -1 is passed in place of a screen position while the slider is hidden.
            updateStageOverlapping(-1);
        }

        set.addListener(new VisibilityAnimatorListener(sizeSlider));

        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(300);
        set.start();
    }

    @Override
    public void onTrigger(Enum enu) {
        onPreviewPopupClicked((PreviewPopup) enu);
    }

    /**
     * Any trigger of the dispatcher hides the popup; the event value is not inspected.
     */
    public void onPreviewPopupClicked(PreviewPopup event) {
        hidePreviewPopup();
    }

    protected void hidePreviewPopup() {
        // Only a visible popup is faded, starting from its current alpha; the end listener sets
        // GONE, which lets the GONE check in updatePreview fade it in again later.
        if (popupView.getVisibility() == View.VISIBLE) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(popupView, "alpha", popupView.getAlpha(), 0f)
            );
            set.addListener(new ViewHidingAnimatorListener(popupView));
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    popupView.setVisibility(View.GONE);
                }
            });

            set.setDuration(300);
            set.start();
        }
    }

    @Override
    public void onStopTracking(SeekSlider seekSlider, float v) {

    }

    @Override
    public void onProgressChanged(SeekSlider seekSlider, float value) {
        // Routes the slider value to the setting of the active mode and refreshes the preview; in
        // NONE the value is dropped.
        switch (mode) {
            case SIZE:
                brushSettings.setBrushSize(value);
                updatePreview();
                return;
            case HARDNESS:
                brushSettings.setBrushHardness(value);
                updatePreview();
        }
    }

    /**
     * Redo is enabled from canRedo(1) and undo from canUndo(1); other items keep their state but
     * are still invalidated, so the adapter redraws the whole row.
     */
    protected void updateQuickOptionStates(HistoryState event) {
        if (quickOptionList != null) {
            for (ImageItem2 item : (ArrayList<ImageItem2>) quickOptionList) {

                if (item instanceof ImageItem2) {
                    ImageItem2 imageItem = (ImageItem2) item;
                    // Types 2 and 3 are the redo and undo options
                    if (imageItem.getType() == 2
                            || imageItem.getType() == 3) {
                        imageItem.setEnabled(
                                (imageItem.getType() == 2 && event.canRedo(1)) ||
                                        (imageItem.getType() == 3 && event.canUndo(1)));
                    }
                    quickOptionAdapter.invalidateItem(imageItem);
                }
            }
        }
    }

    protected void updateLayerOption() {
        if (quickOptionList != null) {
            for (ImageItem2 item : (ArrayList<ImageItem2>) quickOptionList) {

                if (item instanceof ImageItem2) {
                    ImageItem2 imageItem = (ImageItem2) item;
                    // The type 6 option is enabled only when a layer is selected and that layer is
                    // enabled.
                    if (imageItem.getType() == 6) {
                        imageItem.setEnabled(layerSettings.getSelectedLayer() != null && layerSettings.getSelectedLayer().isEnabled());
                    }
                    quickOptionAdapter.invalidateItem(imageItem);
                }
            }
        }
    }

    protected void updatePreview() {
        Rect bounds = showState.getImageRect();
        // The preview follows the on-screen image: the shorter image side times the display scale,
        // e.g. 600 * 0.5 = 300, is converted by toRelativeScale and multiplied into the brush
        // size.
        float size = Math.min(bounds.width(), bounds.height()) * showState.getScale();
        double uiDensity = previewView.getRelativeContext().toRelativeScale(size);
        float scaleBrushSize = (float) (brushSettings.getBrushSize() * uiDensity);
        previewView.setSize(scaleBrushSize);
        previewView.setHardness(brushSettings.getBrushHardness());
        previewView.render();

        // Fades the popup in only when it is fully hidden; a popup that is already visible just
        // gets the new rendering.
        if (popupView.getVisibility() == View.GONE) {
            popupView.setVisibility(View.VISIBLE);
            popupView.setAlpha(0);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(popupView, "alpha", 0f, 1f)
            );
            set.addListener(new ViewHidingAnimatorListener(popupView));
            set.setDuration(300);
            set.start();
        }

        // Schedules the dispatcher with 1000, after which onTrigger hides the popup again.
        previewPopup.scheduleAfter(1000);
    }

    enum PreviewPopup {BRUSH_PREVIEW_POPUP}

    /**
     * The codes equal the option types that select each mode in handleOption; onAttached depends
     * on this to reselect the option for a retained mode.
     */
    private enum BrushMode {
        NONE(0), SIZE(1), HARDNESS(5);

        final int code;

        BrushMode(int code) {
            this.code = code;
        }
    }
}

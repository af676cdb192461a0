/*
 * Edits a text layer from a panel: onAttached fills a multi-line EditText from the selected
 * ObviLixLayerSettings, or from text kept at the last detach, and builds a color list whose chosen
 * value is held in selectedFontId. While attached, a global layout listener resizes and shifts the
 * panel, the menu bar overlay and the color list to fit the visible part of the window, and fits
 * the EditText's line count to it. Leaving goes through onBeforeDetach, which slides the text
 * container out, hides the keyboard and, unless switching to the parent, writes the trimmed text
 * and color into the edited layer or a new one. onDetached then saves the raw text for the next
 * attach.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.Iterator;

import appcontext.AppContextHolder;
import editorui.EditorIds;
import app.items.ConfigColorItem;
import objectpool.RectPool;
import app.obvilix.AbstractTextLayout;
import textdesignui.ObviLixIds;
import textdesignui.ObviLixLayouts;
import textpaint.TextPaintHelper;
import ui.ViewUtils;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateObviLix;
import ly.img.android.pesdk.utils.RectUtils;
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener;

public class LegacyObviLixToolPanel extends AbstractToolPanel implements ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {
    private static final int LAYOUT_RESOURCE = ObviLixLayouts.panel;
    private View panelView;
    private View textContainer;
    private RecyclerView fontList;
    private EditText editText;
    /**
     * The menu bar found from the root view; onGlobalLayout lifts it and setGlobalLayoutListening
     * and onDetached reset it.
     */
    private View overlayView = null;
    /**
     * Layer being edited, taken from the selection in onAttached; while null, applyText creates a
     * new layer.
     */
    private ObviLixLayerSettings textLayerSettings;
    private LayerListSettings layerListSettings;
    private ItemAdapter fontAdapter;
    private UiConfigObviLix obviLixConfig;
    private TextPaintHelper textPaintHelper;
    /**
     * Holds a color value: set from the layer's getColor, the state's default or a clicked item's
     * getColorValue, and passed on to setColor.
     */
    private int selectedFontId = 0;
    /**
     * Raw EditText content saved by onDetached and offered again by onAttached when no text layer
     * is selected.
     */
    private String pendingText = "";
    /**
     * Root view of the attached panel; non-null only after onAttached, which gates the layout
     * listener code.
     */
    private View attachedView;

    @Keep
    public LegacyObviLixToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        obviLixConfig = stateHandler.getState(UiConfigObviLix.class);
        layerListSettings = stateHandler.getStateSafe(LayerListSettings.class);
    }

    /**
     * Blank text (after trim) deletes the edited layer if there is one and otherwise does nothing.
     */
    private void applyText(String text, int fontId) {
        if (text.trim().isEmpty()) {
            ObviLixLayerSettings textLayer = this.textLayerSettings;
            if (textLayer != null) {
                this.layerListSettings.removeLayer(textLayer);
                return;
            }
            return;
        }
        ObviLixLayerSettings textLayer2 = this.textLayerSettings;
        // New layer: built by the state handler from the text layout asset for UiStateObviLix's
        // current font id, which onBeforeDetach stores just before calling here.
        if (textLayer2 == null) {
            StateHandler stateHandler = getStateHandler();
            Object[] objArr = new Object[1];
            UiStateObviLix obviLix = (UiStateObviLix) stateHandler.getState(UiStateObviLix.class);
            objArr[0] = ((AssetConfig) stateHandler.getState(AssetConfig.class)).getAsset(AbstractTextLayout.class, obviLix.getCurrentFontId());
            ObviLixLayerSettings textLayer3 = stateHandler.createState(ObviLixLayerSettings.class, objArr);
            textLayer3.setText(text);
            textLayer3.setColor(fontId);
            // With auto-selected sprites the layer is added and selected; otherwise it is only
            // added and the end state is saved.
            if (((CanvasSettings) stateHandler.getState(CanvasSettings.class)).isAutoSelectSprites()) {
                this.layerListSettings.addAndSelectLayer(textLayer3);
                return;
            } else {
                this.layerListSettings.addLayer(textLayer3);
                saveEndState();
                return;
            }
        } else {
            // Existing layer: text and color are updated in place and the layer is selected again.
            textLayer2.setText(text);
            ObviLixLayerSettings textLayer4 = this.textLayerSettings;
            textLayer4.setColor(fontId);
            this.layerListSettings.setSelectedLayer(this.textLayerSettings);
        }
    }

    /**
     * No-op before onAttached sets editText. Showing focuses the field first so the soft keyboard
     * has a target; hiding uses the field's window token.
     */
    private void setKeyboardVisible(boolean visible) {
        if (this.editText != null) {
            InputMethodManager imm = (InputMethodManager) AppContextHolder.getSystemService("input_method");
            if (visible) {
                this.editText.requestFocusFromTouch();
                imm.showSoftInput(this.editText, 1);
                return;
            }
            imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        }
    }

    /**
     * Fades the given view out and slides it down by its own height over 300 ms.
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
     * Animates textContainer rather than the given view, so onAttached must have run first; the
     * container rises from its own height to its place over 300 ms.
     */
    @Override
    protected Animator createShowAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.textContainer, "alpha", new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(this.textContainer, "translationY", new float[]{(float) this.textContainer.getHeight(), 0.0f})});
        animatorSet.addListener(new ViewHidingAnimatorListener(this.textContainer));
        animatorSet.setDuration(300);
        // Show the keyboard once the panel is in place, unless the animation was cancelled
        animatorSet.addListener(new Animator.AnimatorListener() {
            // Set on cancel so that onAnimationEnd, which Android also calls after a cancel, hides
            // the keyboard instead of showing it.
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LegacyObviLixToolPanel.this.setKeyboardVisible(!this.cancelled);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                this.cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animatorSet;
    }

    @Override
    protected int getLayoutResource() {
        return LAYOUT_RESOURCE;
    }

    /**
     * Removes the listener first, so calling with true twice never registers it twice. Turning it
     * off also resets the vertical shift of the edit text and overlay; it relies on editText,
     * which onAttached sets together with attachedView.
     */
    public void setGlobalLayoutListening(boolean listen) {
        View view = this.attachedView;
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (listen) {
                this.attachedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                return;
            }
            this.editText.setTranslationY(0.0f);
            View view2 = this.overlayView;
            if (view2 != null) {
                view2.setTranslationY(0.0f);
            }
        }
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);
        this.attachedView = view;
        this.overlayView = view.getRootView().findViewById(EditorIds.menuBar);
        this.editText = (EditText) view.findViewById(ObviLixIds.editText);
        this.textContainer = view.findViewById(ObviLixIds.textContainer);
        this.fontList = (RecyclerView) view.findViewById(ObviLixIds.fontList);
        this.panelView = view.findViewById(ObviLixIds.panelView);
        // Starts with five lines; onGlobalLayout later sets the line count to fit. The editor
        // action listener leaves the tool on any action.
        this.editText.setSingleLine(false);
        this.editText.setOnEditorActionListener(this);
        this.editText.setLines(5);
        this.editText.setFilters(new InputFilter[]{TextPaintHelper.createFilter()});
        AbsLayerSettings selectedLayer = this.layerListSettings.getSelectedLayer();
        String initialText = "";
        // A selected text layer supplies both the starting text and the color; otherwise the color
        // comes from UiStateObviLix's default.
        if (selectedLayer instanceof ObviLixLayerSettings) {
            this.textLayerSettings = (ObviLixLayerSettings) selectedLayer;
            this.selectedFontId = this.textLayerSettings.getColor();
            initialText = this.textLayerSettings.getText();
        } else {
            this.selectedFontId = ((UiStateObviLix) getStateHandler().getState(UiStateObviLix.class)).getDefaultFontId();
        }
        // Text kept by the last onDetached is shown only when no text layer is selected.
        if (!(selectedLayer instanceof ObviLixLayerSettings) && !this.pendingText.isEmpty()) {
            initialText = this.pendingText;
        }
        this.editText.setText(initialText);
        EditText editText2 = this.editText;
        // Places the cursor after the last character.
        editText2.setSelection(editText2.getText().length());
        setGlobalLayoutListening(true);
        // The paint copies the EditText's typeface and size, so its line height matches the field
        // when onGlobalLayout computes the line count.
        this.textPaintHelper = new TextPaintHelper();
        Paint paint = this.textPaintHelper.getPaint();
        paint.setTypeface(this.editText.getTypeface());
        paint.setTextSize(this.editText.getTextSize());
        this.fontAdapter = new ItemAdapter();
        this.fontAdapter.setItems((Collection<? extends AdapterItem>) this.obviLixConfig.getTextColors());
        // Selects the first color item whose value equals selectedFontId and passes its adapter
        // position to fontList; with no match, nothing is selected.
        Iterator<ConfigColorItem> it = this.obviLixConfig.getTextColors().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ConfigColorItem item = it.next();
            if (item.getConfig().getColorValue() == this.selectedFontId) {
                this.fontAdapter.setSelectedItem(item);
                this.fontList.s1(this.fontAdapter.getItemPosition(item));
                break;
            }
        }
        this.fontList.setAdapter(this.fontAdapter);
        // A tap only changes selectedFontId; the layer itself is updated at detach time.
        this.fontAdapter.setOnItemClickListener(item2 -> LegacyObviLixToolPanel.this.selectedFontId = ((ConfigColorItem) item2).getConfig().getColorValue());
    }

    @Override
    protected int onBeforeDetach(View view, boolean switchToParent) {
        super.onBeforeDetach(view, switchToParent);
        if (switchToParent) {
            this.layerListSettings.setSelectedLayer(null);
        }
        if (this.textContainer != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.textContainer, "translationY", new float[]{this.textContainer.getTranslationY(), (float) this.textContainer.getMeasuredHeight()})});
            animatorSet.addListener(new ViewHidingAnimatorListener(view));
            animatorSet.setDuration(300);
            animatorSet.start();
        }
        setGlobalLayoutListening(false);
        setKeyboardVisible(false);
        ((UiStateObviLix) getStateHandler().getState(UiStateObviLix.class)).setCurrentFontId(this.selectedFontId);
        if (!switchToParent && this.editText != null) {
            // Trimmed here, so leading and trailing whitespace never reach the layer.
            applyText(this.editText.getText().toString().trim(), this.selectedFontId);
        }
        return 300;
    }

    @Override
    protected void onDetached() {
        EditText editText2 = this.editText;
        // Keeps the untrimmed text, or null if editText was never set.
        this.pendingText = editText2 != null ? editText2.getText().toString() : null;
        View view = this.attachedView;
        View root = view != null ? view.getRootView() : null;
        View menuBarLayout = root != null ? root.findViewById(EditorIds.menuBar) : null;
        if (menuBarLayout != null) {
            // Clears any lift onGlobalLayout applied to the menu bar.
            menuBarLayout.setTranslationY(0.0f);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ((UiStateMenu) getStateHandler().getState(UiStateMenu.class)).leaveTool(false);
        return true;
    }

    @Override
    public void onGlobalLayout() {
        View view = this.attachedView;
        if (view != null) {
            Rect visibleBounds = ViewUtils.getVisibleRect(view.getRootView());
            int[] xy = new int[2];
            this.attachedView.getLocationOnScreen(xy);
            if (xy[1] < visibleBounds.top) {
                xy[1] = xy[1] + visibleBounds.top;
            }
            if (this.editText != null && this.overlayView != null && this.panelView != null) {
                // Panel height becomes the visible height minus the overlay height; for example,
                // 1200 visible and 150 overlay give 1050.
                this.panelView.getLayoutParams().height = visibleBounds.height() - this.overlayView.getHeight();
                this.panelView.invalidate();
                // Shift the overlay and the list up so they stay inside the visible area
                float overlayViewStart = ViewUtils.getScreenY(this.overlayView);
                float overlayViewEnd = ((float) this.overlayView.getHeight()) + overlayViewStart;
                // Excess of the overlay's bottom below the visible bottom: an overlay at 1500 with
                // height 100 and a visible bottom of 1200 gives 400, so it is lifted by 400; a
                // negative excess gives translation 0.
                float otoverExtend = overlayViewEnd - visibleBounds.bottom;
                this.overlayView.setTranslationY(-Math.max(0.0f, otoverExtend));
                RectUtils.clampToRange(visibleBounds, this.overlayView.getTranslationY() + overlayViewStart, this.overlayView.getTranslationY() + overlayViewEnd);
                float listViewStart = ViewUtils.getScreenY(this.fontList);
                float listViewEnd = ((float) this.fontList.getHeight()) + listViewStart;
                // Same lift for the color list, so it stays above the bottom of the visible area.
                float listToverExtend = listViewEnd - visibleBounds.bottom;
                this.fontList.setTranslationY(-Math.max(0.0f, listToverExtend));
                RectUtils.clampToRange(visibleBounds, listViewStart + this.fontList.getTranslationY(), listViewEnd + this.fontList.getTranslationY());
                float panntelStart = ViewUtils.getScreenY(this.panelView);
                // Only when the overlay starts in the upper half of the visible area is the panel
                // pushed down to begin below the overlay, and never upward.
                if (overlayViewStart < visibleBounds.centerY()) {
                    this.panelView.setTranslationY(Math.max(0.0f, overlayViewEnd - panntelStart));
                }
                // Fit the number of text lines into the remaining height
                int maxLines = Math.max(1, (int) (((float) (visibleBounds.height() - this.overlayView.getHeight())) / this.textPaintHelper.getLineHeight()));
                // Set only when the count changed, so a layout pass that needs no change doesn't
                // set the lines again.
                if (maxLines != this.editText.getMaxLines()) {
                    this.editText.setMinLines(maxLines);
                    this.editText.setMaxLines(maxLines);
                }
            }
            // visibleBounds came from ViewUtils.getVisibleRect and is handed back to RectPool
            // after its last use.
            RectPool.release(visibleBounds);
        }
    }
}

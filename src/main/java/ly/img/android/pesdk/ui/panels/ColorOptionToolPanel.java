/*
 * Shows a horizontal list of color swatches and a ColorPickerView that slides up, for choosing a
 * color; subclasses supply the swatches, the current color and where a chosen color goes through
 * getColorList, getColor and setColor. Clicking a swatch applies its color, and clicking the same
 * swatch again toggles the picker. Swatches of type ColorAdjustItem drive the shared
 * ColorPipetteState, which is selected while such a swatch is current and the picker is closed,
 * and deselected on detach.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import java.util.ArrayList;

import app.items.ColorAdjustItem;
import app.items.ConfigColorItem;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.colorpicker.ColorPickerView;
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener;

import uires.Id;
import uires.Layout;

@Keep
public abstract class ColorOptionToolPanel extends AbstractToolPanel implements
        ItemAdapter.OnItemClickListener,
        ColorPickerView.SelectionListener {
    private static final int LAYOUT = Layout.colorOptionToolPanel;
    private ColorPickerView colorPicker;
    private HorizontalListView listView;
    private ItemAdapter listAdapter;

    /**
     * Tracks whether the picker is slid in; toggleColorPicker flips it before choosing the
     * animation direction.
     */
    private boolean colorPickerIsVisible = false;
    /**
     * The last clicked swatch, null until the first click; a click on an item equal to it toggles
     * the picker.
     */
    private ConfigColorItem currentColorConfig = null;
    private final ColorPipetteState colorPipetteState;

    @Keep
    public ColorOptionToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        colorPipetteState = getStateHandler().getSettingsModel(ColorPipetteState.class);
    }

    @Override
    public void onItemClick(AdapterItem item) {
        onItemClick((ConfigColorItem) item);
    }

    public void onItemClick(ConfigColorItem item) {

        // Compared with equals, so a swatch clicked twice in a row opens the picker, and a third
        // click closes it.
        if (item.equals(currentColorConfig)) {
            toggleColorPicker();
        }

        currentColorConfig = item;

        int color = item.getConfig().getColor();
        setColor(color);
        colorPicker.setSelectedColor(color);
        listView.scrollToItem(item);

        // With the picker closed, an adjustable swatch hands control to the pipette; stored
        // horizontal and vertical values set its position and mark it ready to sample. Any other
        // swatch, or an open picker, deselects the pipette.
        if(currentColorConfig instanceof ColorAdjustItem && !colorPickerIsVisible) {
            ColorAdjustItem colorAdjustItem = (ColorAdjustItem)currentColorConfig;
            if(colorAdjustItem.hasValues()) {
                colorPipetteState.setPosition(colorAdjustItem.getHorizontalValue(), colorAdjustItem.getVerticalValue());
                colorPipetteState.markReadyToSample();
            }
            colorPipetteState.setSelected(true);
        } else {
            colorPipetteState.setSelected(false);
        }
    }

    public abstract ArrayList<ConfigColorItem> getColorList();

    public abstract void setColor(int color);

    public abstract int getColor();

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);

        listView = (HorizontalListView) view.findViewById(Id.optionList);
        colorPicker = (ColorPickerView) view.findViewById(Id.colorPicker);

        // The picker starts hidden and shifted down by its height, the position toggleColorPicker
        // slides it from.
        if (colorPicker != null) {
            colorPicker.setTranslationY(colorPicker.getHeight());
            colorPicker.setVisibility(View.GONE);
            colorPicker.setListener(this);
        }

        if (listView != null) {
            listAdapter = new ItemAdapter();
            listAdapter.setData(getColorList());
            listAdapter.setOnItemClickListener(this);
            listView.setAdapter(listAdapter);
            // Runs after the adapter is set, because it selects through listAdapter.
            setSelection();
        }
    }

    @Override
    protected void onDetached() {

    }

    @Override
    protected int onBeforeDetach(View view, boolean forceDetach) {
        colorPipetteState.setSelected(false);
        // Deselects the pipette so it does not stay active after this panel leaves.
        return super.onBeforeDetach(view, forceDetach);
    }

    /**
     * Called when a color is selected from the ColorPicker.
     *
     * @param color the selected color
     */
    @Override
    public void onColorPickerSelection(int color) {
        setColor(color);
    }

    /**
     * Select the list entry that matches the current color
     */
    private void setSelection() {
        // Picks the first swatch whose color equals the current one, skipping adjustable swatches
        // even when their color matches; with no match the selection is cleared. If swatches A and
        // B both hold the current color, A is selected.
        int color = getColor();
        for (ConfigColorItem item : getColorList()) {
            if (item.getConfig().getColor() == color && !(item instanceof ColorAdjustItem)) {
                listAdapter.setSelection(item);
                listView.scrollToItem(item);
                return;
            }
        }
        listAdapter.setSelection(null);
    }

    /**
     * Toggle the visibility of the color picker
     */
    private void toggleColorPicker() {
        // For an adjustable swatch, the pipette is deselected while the picker is open and
        // reselected when it closes. The view is made VISIBLE before either animation so the slide
        // can be seen, and the hide branch sets GONE when the slide ends.
        colorPickerIsVisible = !colorPickerIsVisible;
        AnimatorSet set = new AnimatorSet();
        if (colorPickerIsVisible) {
            if(currentColorConfig instanceof ColorAdjustItem) {
                colorPipetteState.setSelected(false);
            }
            set.playTogether(
                    ObjectAnimator.ofFloat(colorPicker, "translationY", colorPicker.getTranslationY(), 0)
            );
        } else {
            if(currentColorConfig instanceof ColorAdjustItem) {
                colorPipetteState.setSelected(true);
            }
            set.playTogether(
                    ObjectAnimator.ofFloat(colorPicker, "translationY", colorPicker.getTranslationY(), colorPicker.getHeight())

            );
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    colorPicker.setVisibility(View.GONE);
                }
            });
        }
        colorPicker.setVisibility(View.VISIBLE);
        set.setDuration(300);
        set.start();
    }

    @Override
    protected Animator createExitAnimator(View v) {
        // Fades out while sliding down by the list's height over 300 ms; createShowAnimator plays
        // the reverse.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(v, "alpha", 1, 0),
                ObjectAnimator.ofFloat(v, "translationY", 0, listView.getHeight())
        );
        set.addListener(new ViewHidingAnimatorListener(v));
        set.setDuration(300);
        return set;
    }

    @Override
    protected Animator createShowAnimator(View v) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(v, "alpha", 0, 1),
                ObjectAnimator.ofFloat(v, "translationY", listView.getHeight(), 0)
        );
        set.addListener(new ViewHidingAnimatorListener(v));
        set.setDuration(300);
        return set;
    }

    protected void setPipetteColor() {
        // Applies the pipette's smoothed color only while the pipette is focused; otherwise the
        // color is left unchanged.
        if (colorPipetteState.isFocused()) {
            setColor(colorPipetteState.getSmoothColor());
        }
    }
}

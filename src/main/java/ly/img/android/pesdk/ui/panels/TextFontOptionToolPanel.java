/*
 * Lets the user choose the font of the selected text layer from two lists: a horizontal strip and
 * a vertical preview list, which both send clicks to this panel. onAttached finds the views, fills
 * one ItemAdapter from the text config's font list and one from its font preview list, selects the
 * current layer's font in both, and scrolls the strip to that font. A click goes through
 * onItemClick to applyFont. applyFont collapses the expand view, syncs both lists, stores the font
 * id in UiStateText and, when a text layer is selected, writes the FontConfig into that layer.
 * Both animators read views assigned in onAttached, so they throw NullPointerException if they run
 * before it.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.ui.panels.item.FontItem;

import coreres.CoreIds;

import ly.img.android.pesdk.backend.model.config.FontConfig;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiStateText;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.VerticalListView;
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener;

import textres.TextIds;
import textres.TextLayouts;

/**
 * Panel to select a font
 */
public class TextFontOptionToolPanel extends AbstractToolPanel implements ItemAdapter.OnItemClickListener {
  /**
   * Layout inflated for this panel; handed out through getLayoutResource.
   */
  private final static int layoutResource = TextLayouts.panelToolTextFont;

  // State Settings
  private final UiStateText textState;
  private final LayerListSettings layerListSettings;

  // Configs and Assets
  private final UiConfigText textConfig;
  /**
   * Resolves a FontItem into the FontConfig that is written into the layer.
   */
  private final AssetConfig assetConfig;

  // View Children
  private HorizontalListView fontList;
  private VerticalListView optionList;

  // Adapter
  private ItemAdapter fontAdapter;
  private ItemAdapter optionAdapter;
  /**
   * Collapsed on every font choice and again before detaching.
   */
  private DraggableExpandView expandView;

  @Keep
  public TextFontOptionToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);

    textState = stateHandler.getStateModel(UiStateText.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    textConfig = stateHandler.getSettingsModel(UiConfigText.class);
    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
  }


  /**
   * Returns null when nothing is selected or the selected layer is not a text layer; every caller
   * checks for null.
   */
  private TextLayerSettings currentTextSettings() {
    AbsLayerSettings layer = layerListSettings.getSelectedLayer();
    if (layer instanceof TextLayerSettings) {
      return (TextLayerSettings) layer;
    }
    return null;
  }


  @NonNull
  @Override
  protected Animator createExitAnimator(@NonNull View view) {
    AnimatorSet animatorSet = new AnimatorSet();
    // Fades the whole panel out and slides it down by the font strip's height rather than by the
    // panel's own height.
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(view, "translationY", 0f, fontList.getHeight())
    );
    animatorSet.addListener(new ViewHidingAnimatorListener(view));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @NonNull
  @Override
  protected Animator createShowAnimator(@NonNull View view) {
    AnimatorSet animatorSet = new AnimatorSet();

    final ObjectAnimator fontListSimpleAlphaAnimator = ObjectAnimator.ofFloat(
        fontList,
        "alpha",
        0f,
        1f
    );

    final ObjectAnimator optionListSimpleAlphaAnimator = ObjectAnimator.ofFloat(
        optionList,
        "alpha",
        0f,
        1f
    );

    // Slides the font strip up from one strip-height below into place, while the two alpha
    // animators fade both lists in.
    final ObjectAnimator optionListSimpleTYAnimator = ObjectAnimator.ofFloat(
        fontList,
        "translationY",
        fontList.getHeight(),
        0f
    );

    final ObjectAnimator expendListAlpha = ObjectAnimator.ofFloat(
        expandView,
        "alpha",
        0f,
        1f
    );
    // The expand view rises from half its own height as it fades in.
    final ObjectAnimator expendListMoveUp = ObjectAnimator.ofFloat(
        expandView,
        "translationY",
        expandView.getHeight() / 2f,
        0f
    );
    animatorSet.playTogether(
        fontListSimpleAlphaAnimator,
        optionListSimpleAlphaAnimator,
        optionListSimpleTYAnimator,
        expendListAlpha,
        expendListMoveUp
    );

    // The listener is given only the two lists, not the expand view.
    animatorSet.addListener(new ViewHidingAnimatorListener(
        fontList,
        optionList
    ));

    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  protected int getHistoryLevel() {
    return 2;
  }

  @NonNull
  @Override
  protected Class[] getHistorySettings() {
    // Only LayerListSettings is listed; it holds the text layers whose font applyFont changes.
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return layoutResource;
  }


  public void applyFont(FontItem font) {
    expandView.collapse();

    // Both adapters get the same selection whichever list was clicked, so the strip and the
    // preview list always mark the same font.
    fontAdapter.setSelection(font);
    optionAdapter.setSelection(font);
    fontList.selectItem(font); // sync fontList selection with optionList
    textState.setFontId(font.getItemId());

    // The UI state is updated even with no text layer selected; only the layer update below is
    // skipped.
    TextLayerSettings layerSettings = currentTextSettings();
    if (layerSettings != null) {
      // findConfig looks the item up in the asset collection of FontConfigs; the cast requires
      // that lookup to give a FontConfig.
      layerSettings.getTextConfig().setFont(
          (FontConfig) font.findConfig(assetConfig.getConfigCollectionFor(FontConfig.class))
      );
      layerSettings.notifyTextChanged();
    }
  }

  @Override
  protected void onAttached(@NonNull Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);

    fontList = rootView.findViewById(CoreIds.itemList);
    expandView = rootView.findViewById(TextIds.expandView);
    optionList = rootView.findViewById(TextIds.optionList);

    // Read before the adapters are built, because it decides which font is preselected.
    TextLayerSettings textLayerSettings = currentTextSettings();

    optionAdapter = new ItemAdapter();
    fontAdapter = new ItemAdapter();
    // The strip shows the font list and the vertical list shows the preview list; the two lists
    // come from separate getters.
    fontAdapter.setData(textConfig.getFontList());
    optionAdapter.setData(textConfig.getFontPreviewList());

    FontItem font = null;
    if (textLayerSettings != null) {
      // Finds the FontItem whose id matches the font currently set on the layer.
      font = (FontItem) textConfig.getFontList()
          .findById(textLayerSettings.getTextConfig().getFont().getId());
      fontAdapter.setSelection(font);
      optionAdapter.setSelection(font);
      // SAMPLE_TEXT is a static field, so this changes it for every FontConfig; it is only written
      // when a text layer is selected, so otherwise it keeps its previous value.
      FontConfig.SAMPLE_TEXT = textLayerSettings.getTextConfig().getText();
    }

    fontAdapter.setOnItemClickListener(this);
    optionAdapter.setOnItemClickListener(this);
    // The strip uses the horizontal item layout and the option list the vertical one.
    fontAdapter.setUseVerticalLayout(false);
    optionAdapter.setUseVerticalLayout(true);

    fontList.setAdapter(fontAdapter);
    optionList.setAdapter(optionAdapter);


    // The strip is scrolled only when a text layer gave a preselected font; otherwise it stays at
    // its start.
    if (font != null) {
      int index = textConfig.getFontList().indexOf(font);
      fontList.scrollToItemPosition(index);
    }

  }

  @Override
  protected int onBeforeDetach(@NonNull View rootView, boolean canceled) {
    int duration = super.onBeforeDetach(rootView, canceled);
    // Collapsing happens after the base class has computed the detach duration, and that duration
    // is returned unchanged.
    expandView.collapse();
    return duration;
  }

  @Override
  protected void onDetached() {

  }

  @Override
  public void onItemClick(@Nullable AdapterItem item) {
    // Casts without a check, so both adapters must hold only FontItems.
    applyFont((FontItem) item);
  }

}

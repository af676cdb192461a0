/*
 * Tool panel for editing the text of a text layer. On attach it fills a multi-line input with the
 * selected ObviLixLayerSettings layer's text, or with text left over from an earlier detach, and
 * then listens to global layout to fit the content and toolbar into the visible window. The show
 * animator slides the design panel in and raises the keyboard once it ends without being
 * cancelled. On detach it hides the keyboard and stops layout listening. Unless another panel
 * opens, it applies the trimmed text by creating a layer, updating the captured one or removing it
 * when the text is empty; otherwise the untrimmed text is kept in pendingText for the next attach.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.IBinder;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.obvilix.AbstractTextLayout;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateObviLix;
import ly.img.android.pesdk.utils.RectUtils;
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener;

import objectpool.RectPool;

import textui.TextIds;
import textui.TextLayouts;

import textlayout.TextMeasurer;

import common.AppContext;

import helpers.ViewUtils;

import editorui.ToolIds;

public class ObviLixToolPanel extends AbstractToolPanel implements ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {
  //region Init
  private static final int layoutRes = TextLayouts.LAYOUT;

  private EditText textInput;
  private View toolbarView = null;
  private View contentView = null;
  private UiStateObviLix uiState;
  private UiConfigObviLix uiConfig;
  private LayerListSettings layerListSettings;
  private TextMeasurer textMeasurer;
  /**
   * Set in onAttached only when the selected layer is an ObviLixLayerSettings; while it is null,
   * applyText creates a new layer instead of updating one.
   */
  private ObviLixLayerSettings textLayerSettings;
  private View rootView;

  /**
   * Text typed but not applied when the panel last detached; onDetached writes it, and a non-empty
   * value overrides the layer's text on the next attach.
   */
  private String pendingText = "";
  /**
   * True when the last detach happened without another panel opening; in that case the text was
   * applied and onDetached clears pendingText.
   */
  private boolean textCommitted = false;
  private View designPanel;

  /**
   * The color for new and updated layers is read from the UI state at apply time, not from the
   * layer itself.
   */
  protected int getColor() {
    return uiState.getTextColor();
  }


  @Keep
  public ObviLixToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    uiConfig = stateHandler.getRequired(UiConfigObviLix.class);
    uiState = stateHandler.getRequired(UiStateObviLix.class);
    layerListSettings = stateHandler.getRequired(LayerListSettings.class);
  }

  //endregion

  //region LifeCycle
  @Override
  protected void onAttached(Context context, View toolPanelView) {
    super.onAttached(context, toolPanelView);
    rootView = toolPanelView;

    // The toolbar is looked up from the window's root view, not from the panel view; it may be
    // null, and each later use checks for that.
    toolbarView = toolPanelView.getRootView().findViewById(ToolIds.TOOLBAR);
    textInput = toolPanelView.findViewById(TextIds.TEXT_INPUT);

    designPanel = toolPanelView.findViewById(TextIds.DESIGN_PANEL);
    contentView = toolPanelView.findViewById(TextIds.CONTENT);
    // The input starts as multi-line with five lines; onGlobalLayout later sets both its min and
    // max lines to the row count that fits.
    textInput.setSingleLine(false);
    textInput.setOnEditorActionListener(this);
    textInput.setLines(5);
    // setFilters replaces any filters set by the layout, so the measurer's filter becomes the
    // input's only filter.
    InputFilter[] filters = new InputFilter[]{TextMeasurer.createFilter()};
    textInput.setFilters(filters);

    AbsLayerSettings selectedLayer = layerListSettings.getSelectedLayer();
    String text = "";
    if (selectedLayer instanceof ObviLixLayerSettings) {
      textLayerSettings = (ObviLixLayerSettings) selectedLayer;
      text = textLayerSettings.getText();
    }

    // Leftover text from an uncommitted earlier session wins over the layer's text; e.g.
    // pendingText "Hi" with layer text "Old" shows "Hi", while an empty pendingText shows "Old".
    text = pendingText.isEmpty() ? text : pendingText;
    textInput.setText(text);
    // Puts the cursor after the last character.
    textInput.setSelection(textInput.getText().toString().length());

    setLayoutListening(true);

    // onGlobalLayout divides by this measurer's line height, so the measurer has to exist before
    // the first layout pass.
    textMeasurer = new TextMeasurer();
    // The paint copies the input's typeface and text size so that the measured line height matches
    // the rows the input actually draws.
    Paint paint = textMeasurer.getPaint();
    paint.setTypeface(textInput.getTypeface());
    paint.setTextSize(textInput.getTextSize());
  }

  /**
   * Registers or unregisters this panel as global layout listener of the panel view.
   * When unregistering, the translations of the input and the toolbar are reset.
   *
   * @param listen is it should register or unregister the listener
   */
  public void setLayoutListening(boolean listen) {
    if (rootView != null) {
      ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
      // The listener is removed first, so repeated calls with true never register it twice.
      viewTreeObserver.removeOnGlobalLayoutListener(this);

      if (listen) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      } else {
        // rootView is only set in onAttached, which also sets textInput, so this unchecked use
        // depends on that order; stopping resets the shifts applied by onGlobalLayout.
        textInput.setTranslationY(0);
        if (toolbarView != null) {
          toolbarView.setTranslationY(0);
        }
      }
    }
  }

  @Override
  protected int onBeforeDetach(View toolPanelView, boolean anotherPanelWillOpen) {
    super.onBeforeDetach(toolPanelView, anotherPanelWillOpen);

    // Slides the design panel down by its measured height over 300 ms and hands the whole panel
    // view to a ViewHidingAnimatorListener; the method's return value of 300 matches this
    // duration.
    if(designPanel != null) {
      AnimatorSet animatorSet = new AnimatorSet();

      ObjectAnimator listY = ObjectAnimator.ofFloat(designPanel, "translationY", designPanel.getTranslationY(), (float)designPanel.getMeasuredHeight());
      animatorSet.playTogether(listY);
      animatorSet.addListener(new ViewHidingAnimatorListener(toolPanelView));

      animatorSet.setDuration(300);
      animatorSet.start();
    }

    // Layout adjustment stops and the keyboard hides before the text is read.
    setLayoutListening(false);
    toggleKeyboard(false);
    // Text counts as committed only when no other panel opens; e.g. switching to another panel
    // leaves this false, so onDetached keeps the typed text in pendingText.
    textCommitted = !anotherPanelWillOpen;
    if (!anotherPanelWillOpen && textInput != null) {
      // The text is trimmed, so input made only of whitespace reaches applyText as empty and
      // removes a captured layer.
      applyText(textInput.getText().toString().trim());
    }
    return 300;
  }


  @Override
  protected void onDetached() {
    // Keeps the untrimmed input only when it was not applied; otherwise clears it, so the next
    // attach shows the layer's own text.
    pendingText = textInput != null && !textCommitted ? textInput.getText().toString() : "";
    // Resets any toolbar offset left by onGlobalLayout, looking the toolbar up again from the root
    // view.
    if(rootView != null && rootView.getRootView() != null && rootView.getRootView().findViewById(ToolIds.TOOLBAR) != null){
      rootView.getRootView().findViewById(ToolIds.TOOLBAR).setTranslationY(0);
    }
  }

  //endregion

  //region Animation
  @Override
  protected Animator createShowAnimator(View toolPanelView) {
    AnimatorSet animatorSet = new AnimatorSet();

    // Fades the design panel in while sliding it up from its full height to 0.
    ObjectAnimator panelAlpha = ObjectAnimator.ofFloat(designPanel, "alpha", 0, 1);

    ObjectAnimator listY = ObjectAnimator.ofFloat(designPanel, "translationY", designPanel.getHeight(), 0);
    animatorSet.playTogether(panelAlpha, listY);
    animatorSet.addListener(new ViewHidingAnimatorListener(designPanel));

    animatorSet.setDuration(300);

    // The keyboard is raised only if the show animation ends without being cancelled; a cancel
    // sets the flag first, so the end callback hides the keyboard instead.
    animatorSet.addListener(new Animator.AnimatorListener() {
      boolean cancel = false;

      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        toggleKeyboard(!cancel);


      }

      @Override
      public void onAnimationCancel(Animator animation) {
        cancel = true;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    return animatorSet;
  }

  @Override
  protected Animator createExitAnimator(View toolPanelView) {
    AnimatorSet animatorSet = new AnimatorSet();

    // Exit fades the panel out while sliding it down by its own height over 300 ms.
    ObjectAnimator alpha = ObjectAnimator.ofFloat(toolPanelView, "alpha", 1, 0);

    ObjectAnimator y = ObjectAnimator.ofFloat(toolPanelView, "translationY", 0, toolPanelView.getHeight());

    animatorSet.playTogether(alpha, y);
    animatorSet.addListener(new ViewHidingAnimatorListener(toolPanelView));

    animatorSet.setDuration(300);
    return animatorSet;
  }
  //endregion

  //region Setting
  @Override
  protected Class[] getHistorySettings() {
    // LayerListSettings is the one settings class given for history, and it is the class applyText
    // changes.
    return new Class[]{LayerListSettings.class};
  }
  //endregion

  //region Events
  @Override
  protected int getLayoutResource() {
    return layoutRes;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Any editor action, whatever its actionId or event, asks the menu state to leave this tool
    // and is consumed by returning true.
    StateHandler stateHandler = getStateHandler();
    UiStateMenu stateMenu = stateHandler.get(UiStateMenu.class);
    stateMenu.leaveTool(false);
    return true;
  }

  // Fits the content and the toolbar into the visible window area and adapts the line count of the input
  @Override
  public void onGlobalLayout() {
    if(rootView != null) {
      View rootView = this.rootView.getRootView();
      // This rect is released to RectPool at the end of the method, so no reference to it may
      // outlive the call.
      Rect visibleRect = ViewUtils.getVisibleRect(rootView);

      int[] viewCoordsOnScreen = new int[2];
      this.rootView.getLocationOnScreen(viewCoordsOnScreen);
      if (viewCoordsOnScreen[1] < visibleRect.top) {
        viewCoordsOnScreen[1] += visibleRect.top;
      }

      if (textInput != null && toolbarView != null && contentView != null) {
        ViewGroup.LayoutParams contentLayout = contentView.getLayoutParams();
        // The content may fill the visible height minus the toolbar; e.g. a 1200 px visible area
        // with a 150 px toolbar gives 1050.
        int maxHeight = visibleRect.height() - toolbarView.getHeight();
        contentLayout.height = maxHeight;
        contentView.invalidate();
        float toolY = ViewUtils.getOffset(toolbarView);
        float toolYbottom = toolY + toolbarView.getHeight();
        // overlay is how far the toolbar's bottom lies below the visible area; e.g. offset 1800,
        // height 150 and visible bottom 1100 give 850, so the toolbar moves up 850 px, while a
        // toolbar already inside gets 0.
        float overlay = toolYbottom - visibleRect.bottom;
        toolbarView.setTranslationY(-Math.max(0, overlay));

        RectUtils.setBounds(new Rect(visibleRect),
            toolY + toolbarView.getTranslationY(),
            toolYbottom + toolbarView.getTranslationY());

        float contentY = ViewUtils.getOffset(contentView);
        // Only when the toolbar's top is in the upper half of the visible area is the content
        // pushed below the toolbar's bottom, and never upward because of the max with 0.
        boolean toolbarTopIsAtTop = toolY < visibleRect.centerY();
        if (toolbarTopIsAtTop) {
          contentView.setTranslationY(Math.max(0, toolYbottom - contentY));
        }

        // Rows that fit are the visible height minus the toolbar, divided by the line height,
        // truncated and at least 1; e.g. 1050 px / 60 px gives 17.
        int rows = (int) ((visibleRect.height() - toolbarView.getHeight()) / textMeasurer.getLineHeight());
        rows = Math.max(1, rows);
        // Lines are set only when the count changes, so repeated layout passes do not reset the
        // input each time.
        if (rows != textInput.getMaxLines()) {
          textInput.setMinLines(rows);
          textInput.setMaxLines(rows);
        }
      }

      RectPool.release(visibleRect);
    }
  }

  /**
   * Non-empty text with no captured layer creates one using the UI state's design and color.
   * Non-empty text with a captured layer updates its text and color and selects it. Empty text
   * removes the captured layer, and does nothing when there is none.
   */
  private void applyText(String text) {
    if (!text.trim().isEmpty()) {
      if (textLayerSettings == null) {
        StateHandler stateHandler = getStateHandler();
        UiStateObviLix uiState = stateHandler.get(UiStateObviLix.class);
        AssetConfig assetConfig = stateHandler.get(AssetConfig.class);
        // The design is found in the asset config by the UI state's design id and is passed to the
        // new layer's settings.
        AbstractTextLayout designTextLayout = assetConfig.findConfigById(AbstractTextLayout.class, uiState.getDesignId());
        ObviLixLayerSettings obviLixLayerSettings = stateHandler.create(ObviLixLayerSettings.class, designTextLayout);
        obviLixLayerSettings.setText(text);
        obviLixLayerSettings.setColor(getColor());

        // With auto-select, the new layer is added and selected; otherwise it is only added and
        // saveEndState is called.
        if (stateHandler.get(CanvasSettings.class).isAutoSelectSprites()) {
          layerListSettings.addAndSelectLayer(obviLixLayerSettings);
        } else {
          layerListSettings.addLayer(obviLixLayerSettings);
          saveEndState();
        }
      } else {
        textLayerSettings.setText(text);
        textLayerSettings.setColor(getColor());
        layerListSettings.setSelectedLayer(
            textLayerSettings
        );
      }
    } else if (textLayerSettings != null) {
      layerListSettings.removeLayer(textLayerSettings);
    }
  }
  //endregion

  //region Keyboard
  private void toggleKeyboard(boolean show) {

    // Does nothing before onAttached sets textInput. Showing focuses the input and requests the
    // soft input with flag 1; hiding uses the input's window token.
    if (textInput != null) {
      InputMethodManager keyboard = (InputMethodManager) AppContext.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (show) {
        textInput.requestFocusFromTouch();
        keyboard.showSoftInput(textInput, 1);
      } else {
        IBinder windowToken = textInput.getWindowToken();

        keyboard.hideSoftInputFromWindow(windowToken, 0);
      }
    }
  }
  //endregion
}

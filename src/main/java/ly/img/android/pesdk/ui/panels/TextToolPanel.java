/*
 * Edits the text of a text layer and keeps the input visible while the soft keyboard is open.
 * onAttached fills a multi-line EditText with the selected text layer's text, or with text saved
 * at the last detach, and registers a global layout listener. That listener resizes a spacer,
 * shifts the image container and sets the input's line count to fit the space left visible. The
 * show animation slides the footer in and opens the keyboard only if the animation finished
 * without being canceled. Unless canceled, onBeforeDetach passes the trimmed input to applyText,
 * which updates the existing text block, creates a new text layer from UiStateText, or removes the
 * selected layer when the text is empty.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import ly.img.android.pesdk.backend.model.config.ActionCallback;
import ly.img.android.pesdk.backend.model.config.FontConfig;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateText;
import ly.img.android.pesdk.utils.RectUtils;
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener;

import app.layer.TextRenderer;
import coreres.CoreIds;
import objectpool.RectPool;
import services.SystemServices;
import text.TextMeasurer;
import textres.TextIds;
import textres.TextLayouts;
import viewtools.ViewUtils;

/**
 * Panel to set an text with an input
 */
public class TextToolPanel extends AbstractToolPanel implements
    ViewTreeObserver.OnGlobalLayoutListener,
    TextView.OnEditorActionListener {

  private final static int layoutResource = TextLayouts.panelToolText;

  private final UiConfigText textConfig;
  private final AssetConfig assetConfig;
  private final LayerListSettings layerListSettings;

  /**
   * True when onAttached found a selected text layer; applyText then edits its block instead of
   * creating a new layer.
   */
  private boolean editingExisting;
  /**
   * Shown in the input by onAttached when no text block is being edited; onDetached overwrites it
   * with the input's last content.
   */
  private String pendingText = "";

  private View footerView;

  /*
   * Views that are resized and moved while the keyboard is shown.
   */
  private View keyboardSpacer = null;
  /**
   * Found in the window's root view by the image viewer container id, because that view sits
   * outside this panel's layout.
   */
  private View keyboardAwareView = null;

  private EditText textInput;

  /**
   * Its paint copies the input's typeface and text size, so its line height turns spacer pixels
   * into a line count for the input.
   */
  private TextMeasurer textMeasurer;
  /**
   * Either the selected layer's text config, assigned in onAttached, or a new ActionCallback built
   * in applyText.
   */
  private ActionCallback textBlock;

  /**
   * panelView is the panel view passed to onAttached; rootView is the root of that view's window.
   */
  private View panelView;
  private View rootView = null;

  @Keep
  public TextToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);

    textConfig = stateHandler.getSettingsModel(UiConfigText.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
  }

  private TextLayerSettings currentTextSettings() {
    AbsLayerSettings layerSettings = layerListSettings.getSelectedLayer();
    if (layerSettings instanceof TextLayerSettings) {
      return (TextLayerSettings) layerSettings;
    }
    return null;
  }

  @NonNull
  @Override
  protected Animator createExitAnimator(@NonNull View view) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight())
    );
    animatorSet.addListener(new ViewHidingAnimatorListener(view));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @NonNull
  @Override
  protected Animator createShowAnimator(@NonNull View view) {
    AnimatorSet animatorSet = new AnimatorSet();

    // Only the footer animates here; the view argument itself is not animated.
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(footerView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(
            footerView,
            "translationY",
            footerView.getHeight(),
            0f
        )
    );

    animatorSet.addListener(new ViewHidingAnimatorListener(footerView));

    animatorSet.setDuration(300);
    // Android calls onAnimationEnd after onAnimationCancel as well, so the flag is what keeps a
    // canceled show from opening the keyboard.
    animatorSet.addListener(new Animator.AnimatorListener() {
      boolean wasCancel = false;

      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        toggleKeyboard(!wasCancel);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        wasCancel = true;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    return animatorSet;
  }

  @NonNull
  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return layoutResource;
  }

  /**
   * Enable/Disable the listener for layouting this view
   */
  public void setLayoutListening(boolean enable) {
    // Does nothing before onAttached. The listener is removed first, so enabling twice never
    // registers it twice.
    if (panelView != null) {
      panelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

      if (enable) {
        panelView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      } else {
        // On disable, the input and the image container go back to their untranslated positions;
        // the spacer's translation is left unchanged.
        textInput.setTranslationY(0);
        if (keyboardAwareView != null) {
          keyboardAwareView.setTranslationY(0);
        }
      }
    }

  }

  @UiThread
  public void applyText(String text) {
    TextLayerSettings layerSettings = currentTextSettings();

    // Whitespace-only text counts as empty: for "   " the selected text layer is removed, and if
    // none is selected nothing happens.
    if (!text.trim().isEmpty()) {
      // Editing in place needs both an existing block and editingExisting; the layer is notified
      // only if a text layer is still selected.
      if (editingExisting && textBlock != null) {
        textBlock.setText(text);

        if (layerSettings != null) {
          layerSettings.notifyTextChanged();
        }
      } else {
        StateHandler stateHandler = getStateHandler();
        UiStateText textState = stateHandler.getStateModel(UiStateText.class);
        // The font id is the one last stored by TextFontOptionToolPanel.applyFont, and size,
        // corner radius and alignment also come from UiStateText.
        FontConfig fontConfig = (FontConfig) assetConfig.getConfig(
            FontConfig.class,
            textState.getFontId()
        );

        int fontSize = textState.getFontSize();
        int cornerRadius = textState.getCornerRadius();
        Paint.Align align = textState.getAlign();
        textBlock = new ActionCallback(
            text,
            align,
            fontConfig,
            fontSize,
            cornerRadius
        );

        // Create new layer
        TextLayerSettings textLayerSettings = stateHandler.createSettingsModel(
            TextLayerSettings.class,
            textBlock
        );

        CanvasSettings canvasSettings = stateHandler.getStateModel(CanvasSettings.class);
        // With auto-selection on, the new layer is added and selected; otherwise it is only added
        // and saveEndState is called.
        if (canvasSettings.getAutoSelectSprites()) {
          layerListSettings.addAndSelectLayer(textLayerSettings);
        } else {
          layerListSettings.addLayer(textLayerSettings);
          saveEndState();
        }
      }
    } else {
      if (layerSettings != null) {
        layerListSettings.removeLayer(layerSettings);
      }
    }
  }

  /**
   * Shows or hides the keyboard
   */
  public void toggleKeyboard(boolean open) {
    // Does nothing until onAttached has found the input.
    if (textInput != null) {
      InputMethodManager imm = (InputMethodManager) SystemServices.get(Context.INPUT_METHOD_SERVICE);

      if (open) {
        // The input is focused first, because the input method manager shows the keyboard for the
        // view that has focus.
        textInput.requestFocusFromTouch();
        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
      } else {
        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
      }
    }
  }

  @Override
  protected void onAttached(@NonNull Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);
    panelView = rootView;
    // The window root is kept so the image container outside this panel can be found.
    this.rootView = rootView.getRootView();
    keyboardAwareView = this.rootView.findViewById(CoreIds.imageViewerContainer);

    textInput = rootView.findViewById(TextIds.textInput);
    footerView = rootView.findViewById(TextIds.footer);
    keyboardSpacer = rootView.findViewById(TextIds.keyboardSpacer);

    TextLayerSettings layerSettings = currentTextSettings();
    // Whether a text layer is selected when attaching decides between editing its block and
    // creating a new layer later.
    textBlock = layerSettings != null ? layerSettings.getTextConfig() : null;
    editingExisting = textBlock != null;


    // Prepare text input field
    textInput.setText(textBlock != null ?
        textBlock.getText() :
        pendingText
    );
    // Starts at five lines; onGlobalLayout later sets min and max lines from the free height.
    textInput.setSingleLine(false);
    textInput.setLines(5);
    // Places the cursor after the last character.
    textInput.setSelection(textInput.getText().length());

    // The filter from TextMeasurer is applied only when TextRenderer reports no shadow support.
    if (!TextRenderer.shadowSupported) {
      textInput.setFilters(new InputFilter[]{
          TextMeasurer.createInputFilter()
      });
    }

    // From here on, every global layout of the panel runs onGlobalLayout.
    setLayoutListening(true);
    // prepare TextMeasurer
    textMeasurer = new TextMeasurer();
    // Matching the paint to the input makes getLineHeight reflect the input's real line height.
    Paint textPaint = textMeasurer.getPaint();
    textPaint.setTypeface(textInput.getTypeface());
    textPaint.setTextSize(textInput.getTextSize());
  }

  @Override
  protected int onBeforeDetach(@NonNull View rootView, boolean canceled) {
    super.onBeforeDetach(rootView, canceled);

    // The footer slides from its current offset down by its measured height; the animation is
    // started here rather than returned.
    if (footerView != null) {
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(
          ObjectAnimator.ofFloat(
              footerView,
              "translationY",
              footerView.getTranslationY(),
              footerView.getMeasuredHeight()
          )
      );
      animatorSet.addListener(
          new ViewHidingAnimatorListener(rootView)
      );
      animatorSet.setDuration(300);
      animatorSet.start();
    }

    // Once listening stops, later layout changes such as the keyboard closing no longer move
    // views, and the translations are already reset.
    setLayoutListening(false);
    toggleKeyboard(false);
    // A canceled detach discards the edit; otherwise the text is trimmed before applyText sees it.
    if (!canceled && textInput != null) {
      applyText(textInput.getText().toString().trim());
    }
    // The base class's duration is ignored; 300 matches the footer animation above.
    return 300;
  }

  @Override
  protected void onDetached() {
    // onAttached shows this saved text when no text block is being edited.
    pendingText = textInput != null ? textInput.getText().toString() : null;
    // The views are looked up again from the panel's current root so the image container's
    // translation can be reset even after the keyboard moved it.
    rootView = panelView != null ? panelView.getRootView() : null;
    keyboardAwareView = rootView != null ?
        rootView.findViewById(CoreIds.imageViewerContainer) :
        null;

    if (keyboardAwareView != null) {
      keyboardAwareView.setTranslationY(0.0f);
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Every editor action, whatever its id, makes the tool leave and is reported as handled by
    // returning true.
    StateHandler stateHandler = getStateHandler();
    UiStateMenu uiStateMenu = stateHandler.getStateModel(UiStateMenu.class);
    uiStateMenu.leaveTool(false);
    return true;
  }

  /**
   * Resizes the keyboard spacer and moves the keyboard-aware view into the
   * visible area whenever the layout changes.
   */
  @Override
  public void onGlobalLayout() {
    if (panelView == null) {
      return;
    }

    // The visible part of the window, which shrinks while the keyboard covers the screen.
    Rect visibleRect = ViewUtils.getVisibleFrame(panelView.getRootView());

    int[] panelViewLocation = new int[2];
    panelView.getLocationOnScreen(panelViewLocation);

    if (panelViewLocation[1] < visibleRect.top) {
      panelViewLocation[1] += visibleRect.top;
    }

    if (textInput != null && keyboardAwareView != null) {
      View spacer = keyboardSpacer;

      if (spacer != null) {
        ViewGroup.LayoutParams params = spacer.getLayoutParams();

        // Fit the spacer into the visible area beside the keyboard-aware view
        params.height = visibleRect.height() - keyboardAwareView.getHeight();
        spacer.invalidate();
        float awareViewTop = ViewUtils.getScreenY(keyboardAwareView);
        float awareViewBottom = awareViewTop + keyboardAwareView.getHeight();

        // Move views to have both in view and firm with each other
        float diff = awareViewBottom - visibleRect.bottom;
        keyboardAwareView.setTranslationY(-Math.max(0, diff));

        // visibleRect is reused for the container's translated top and bottom, so the centre test
        // below compares against that range.
        RectUtils.setVerticalBounds(visibleRect, awareViewTop + keyboardAwareView.getTranslationY(),
            awareViewBottom + keyboardAwareView.getTranslationY());

        float spacerTop = ViewUtils.getScreenY(spacer);
        // The spacer is moved only while the shift up is less than half the container's height;
        // 200 against 300 in the example passes.
        if (awareViewTop < visibleRect.centerY()) {
          // Moves the spacer down by how far the untranslated container bottom reaches past the
          // spacer's top, never upward.
          spacer.setTranslationY(Math.max(0, awareViewBottom - spacerTop));
        }
        // Example: 400 pixels at a line height of 50 gives 8 lines; a height below one line, or a
        // negative one, still gives 1.
        int lines = Math.max(
            1,
            (int) (params.height / textMeasurer.getLineHeight())
        );

        // Setting lines requests a new layout, which calls this method again; the check stops that
        // from repeating when the count has not changed.
        if (lines != textInput.getMaxLines()) {
          textInput.setMinLines(lines);
          textInput.setMaxLines(lines);
        }
      }
    }

    // visibleRect goes back to RectPool here, so it must not be kept or used after this line.
    RectPool.release(visibleRect);
  }
}

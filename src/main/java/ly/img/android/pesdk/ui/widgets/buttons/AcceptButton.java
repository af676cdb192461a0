/*
 * Image button that confirms the current tool. On click it calls onSave when the menu's
 * tool-or-default id equals the current tool's id, and onAccept otherwise. It registers with the
 * StateHandler and fetches the UiStateMenu when attached, and unregisters and clears the menu when
 * detached. Between those points menu can be null, and every use checks for it.
 * AcceptButtonCallbacks drives refreshState and onLoadStateChanged.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

public class AcceptButton extends ImageSourceView implements View.OnClickListener {

  /**
   * refreshState shows this image when the current tool id differs from the tool-or-default id.
   * activeImageSource is the starting image.
   */
  private final ImageSource inactiveImageSource;
  private final ImageSource activeImageSource;

  private UiStateMenu menu;

  private void setup() {
    setImageSource(activeImageSource);
    setOnClickListener(this);
  }

  public AcceptButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    inactiveImageSource = ImageSource.create(resources.R.drawable.icon_menu_cancel_highlight);
    activeImageSource = ImageSource.create(resources.R.drawable.icon_menu_apply_highlight);
    setup();
  }

  protected void onLoadStateChanged(LoadState state) {
    // INVISIBLE keeps the button's layout space while the source is broken, unlike the GONE used
    // in refreshState.
    setVisibility(state.isSourceBroken() ? INVISIBLE : VISIBLE);
  }

  protected void refreshState() {
    AbstractToolPanel toolPanel = menu != null ? menu.getCurrentToolPanel() : null;
    // Nothing changes unless a panel exists and is attached. For example, with the default id
    // equal to the current id on an acceptable panel, the button becomes VISIBLE with the active
    // image.
    if (toolPanel != null && toolPanel.isAttached()) {
      setVisibility(toolPanel.isAcceptable() ? VISIBLE : GONE);
      if (menu.getToolIdOrDefault().equals(menu.getCurrentToolData().getId())) {
        setImageSource(activeImageSource);
      } else {
        setImageSource(inactiveImageSource);
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  try {
      StateHandler stateHandler = StateHandler.findInContext(getContext());
      stateHandler.register(this);
      // If the lookup throws, the trace is printed and menu stays null, so clicks and refreshes
      // have no effect.
      menu = (UiStateMenu) stateHandler.getState(UiStateMenu.class);
    } catch (StateHandler.MissingStateException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    if (menu != null) {
      if (menu.getToolIdOrDefault().equals(menu.getCurrentToolData().getId())) {
        menu.onSave();
      } else {
        menu.onAccept();
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    try {
      StateHandler.findInContext(getContext()).unregister(this);
    } catch (StateHandler.MissingStateException e) {
      e.printStackTrace();
    }
    // Cleared so clicks or refreshes after detach do nothing.
    menu = null;
  }
}

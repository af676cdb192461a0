/*
 * Image button that backs out of the current tool. On click it calls onClose when the menu's
 * tool-or-default id equals the current tool's id, and onCancel otherwise. While attached it is
 * registered with the StateHandler and holds the UiStateMenu; both are undone on detach.
 * CancelButtonCallbacks drives refreshVisibility.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

public class CancelButton extends ImageSourceView implements View.OnClickListener {

  private UiStateMenu menu;

  private void setup() {
    setImageSource(ImageSource.create(resources.R.drawable.icon_menu_cancel_normal));
    setOnClickListener(this);
  }

  public CancelButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  protected void refreshVisibility() {
    AbstractToolPanel toolPanel = menu != null ? menu.getCurrentToolPanel() : null;
    if (toolPanel != null && toolPanel.isAttached()) {
      // Hidden only when the panel is not cancelable and the current tool is not the default one.
      // For example, a non-cancelable panel on the default tool stays VISIBLE so onClose is
      // reachable.
      setVisibility(
          !toolPanel.isCancelable() && !menu.getCurrentToolData().getId().equals(menu.getToolIdOrDefault())
            ? GONE
            : VISIBLE
      );
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    try {
      StateHandler stateHandler = StateHandler.findInContext(getContext());
      stateHandler.register(this);
      menu = (UiStateMenu) stateHandler.getState(UiStateMenu.class);
    } catch (StateHandler.MissingStateException e) {
      // On lookup failure the trace is printed and menu stays null, so clicks and refreshes do
      // nothing.
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    if (menu != null) {
      if (menu.getToolIdOrDefault().equals(menu.getCurrentToolData().getId())) {
        menu.onClose();
      } else {
        menu.onCancel();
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
    // Cleared so clicks after detach are ignored.
    menu = null;
  }
}

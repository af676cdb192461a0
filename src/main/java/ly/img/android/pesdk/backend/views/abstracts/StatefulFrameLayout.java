/*
 * Base frame layout that binds itself to the editor's shared StateHandler. The constructor
 * resolves the handler once and caches it, along with the EditorShowState model and the display
 * density. Attaching to or detaching from a window registers or unregisters the view with that
 * handler, with overridable hooks around those calls.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.state2.StateHandlerOwner;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

public abstract class StatefulFrameLayout extends FrameLayout implements StateHandlerOwner {
  protected EditorShowState editorShowState;
  protected float density = 1;

  private StateHandler stateHandler = null;

  public StatefulFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    stateHandler = getStateHandler();
    density = getResources().getDisplayMetrics().density;

    // The handler is used here inside the constructor, so if the lookup failed and left it null,
    // construction ends with a NullPointerException.
    editorShowState = stateHandler.getStateModel(EditorShowState.class);
  }

  @Override
  public StateHandler getStateHandler() {
    if (stateHandler == null) {
      if (isInEditMode()) {
        stateHandler = new StateHandler(getContext());
      } else {
        try {
          stateHandler = StateHandler.findInContext(getContext());
        } catch (StateHandler.MissingStateException e) {
          // The exception is only logged. The field stays null, so a later call to
          // getStateHandler() tries the lookup again.
          e.printStackTrace();
        }
      }
    }
    return stateHandler;
  }

  /**
   * Called on attach to window.
   * <p/>
   * Tip: You can override this to do i.e more initialization
   */
  protected void onStateHandlerAttached(StateHandler stateHandler) {
  }

  /**
   * Called on detach from window.
   * <p/>
   * Tip: You can override this to do i.e more clean up
   */
  protected void onStateHandlerDetached(StateHandler stateHandler) {
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The hook runs before registration, and on detach it runs after unregistration, so subclass
    // setup and cleanup both happen while the view is not registered.
    onStateHandlerAttached(stateHandler);
    stateHandler.register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    stateHandler.unregister(this);
    onStateHandlerDetached(stateHandler);
  }
}

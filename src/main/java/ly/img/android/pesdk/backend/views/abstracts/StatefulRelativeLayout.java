package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.state2.StateHandlerOwner;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Base layout with the same attach and detach registration as StatefulFrameLayout, but with no
 * EditorShowState field.
 */
public abstract class StatefulRelativeLayout extends RelativeLayout implements StateHandlerOwner {
  protected float density;

  private StateHandler stateHandler = null;

  public StatefulRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    stateHandler = getStateHandler();
    density = getResources().getDisplayMetrics().density;
  }

  @Override
  public StateHandler getStateHandler() {
    if (stateHandler == null) {
      // Edit mode builds a new StateHandler. Otherwise the handler comes from the context.
      try {
        if (isInEditMode()) {
          stateHandler = new StateHandler(getContext());
        } else {
          stateHandler = StateHandler.findInContext(getContext());
        }
      } catch (StateHandler.MissingStateException e) {
        // A missing state fails construction here, with the cause wrapped, instead of leaving the
        // handler null.
        throw new RuntimeException(e);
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

    // Hook order matches StatefulFrameLayout: the attach hook runs before register and the detach
    // hook after unregister.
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

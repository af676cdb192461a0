/*
 * Base view that binds itself to the editor's shared StateHandler and tracks whether it is
 * attached to a window. The constructor resolves the handler once and caches it. Attach and detach
 * register and unregister the view with it, around overridable hooks. Both first update
 * attachedToWindow, so the hooks already see the new value.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.state2.StateHandlerOwner;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

public abstract class StatefulView extends View implements StateHandlerOwner {
  protected float density;
  protected boolean attachedToWindow = false;

  private StateHandler stateHandler = null;

  public StatefulView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    stateHandler = getStateHandler();
    density = getResources().getDisplayMetrics().density;
  }

  public StatefulView(Context context, AttributeSet attrs, int defStyle) {
    // Passes 0 as the default style resource, so no style resource is applied.
    this(context, attrs, defStyle, 0);
  }

  @Override
  public final StateHandler getStateHandler() {
    if (stateHandler == null) {
      try {
        if (isInEditMode()) {
          stateHandler = new StateHandler(getContext());
        } else {
          stateHandler = StateHandler.findInContext(getContext());
        }
      } catch (StateHandler.MissingStateException e) {
        // A missing handler is only logged and leaves the field null, so onAttachedToWindow later
        // fails with a NullPointerException at register.
        e.printStackTrace();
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
    attachedToWindow = true;

    onStateHandlerAttached(stateHandler);
    stateHandler.register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attachedToWindow = false;

    stateHandler.unregister(this);
    onStateHandlerDetached(stateHandler);
  }
}

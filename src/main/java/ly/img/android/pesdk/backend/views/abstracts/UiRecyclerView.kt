/*
 * A RecyclerView base that binds itself to a StateHandler while it is attached to a window. On
 * attach it runs the onStateHandlerAttached hook before registering, and on detach it unregisters
 * before running onStateHandlerDetached, so neither hook runs while the view is registered.
 */
package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.state2.StateHandlerOwner
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class UiRecyclerView @JvmOverloads constructor(
  context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attr, defStyle), StateHandlerOwner {
  protected var uiDensity = resources.displayMetrics.density

  protected open fun onStateHandlerAttached(stateHandler: StateHandler) {}

  protected open fun onStateHandlerDetached(stateHandler: StateHandler) {}

  /**
   * In the layout editor a fresh StateHandler is built; otherwise the one already tied to the
   * context is looked up.
   */
  override val stateHandler: StateHandler = if (isInEditMode) {
    StateHandler(context)
  } else {
    StateHandler.findInContext(context)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    onStateHandlerAttached(stateHandler)
    stateHandler.register(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    stateHandler.unregister(this)
    onStateHandlerDetached(stateHandler)
  }

}

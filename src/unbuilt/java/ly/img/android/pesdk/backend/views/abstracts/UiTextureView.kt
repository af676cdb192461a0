/*
 * A TextureView base that draws frames on a shared GL thread through a GlRenderer bound to this
 * view. requestDraw keeps at most one drawLoop task marked as queued, and drawRequested records
 * requests made meanwhile so drawLoop can replay them after its frame. Before the first frame on a
 * thread, every InitDelegate runs its initializer, and frames wait until isFinished reports true.
 */
package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import app.state2.StateHandlerOwner
import kotlin.reflect.KProperty
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.egl.GlRenderer
import ly.img.android.opengl.egl.GlThread
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils

abstract class UiTextureView @JvmOverloads constructor(
  context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : TextureView(context, attr, defStyle), StateHandlerOwner {

  /**
   * A property delegate whose initializer runs on the GL thread during the first prepareFrame;
   * reading it earlier yields Uninitialized.
   */
  inner class InitDelegate(private val initializer: () -> Any) {
    private var value: Any = Uninitialized

    init {
      initCallbacks.add(this)
    }

    val rawValue get() = value

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = rawValue

    fun initialize() {
      value = initializer()
    }

    override fun toString(): String = value.toString()
  }

  object Uninitialized

  protected open fun onStateHandlerAttached(stateHandler: StateHandler) {
    requestDraw()
  }

  protected open fun onStateHandlerDetached(stateHandler: StateHandler) {
  }

  final override val stateHandler: StateHandler = if (isInEditMode) {
    StateHandler(context)
  } else try {
    StateHandler[context]
  } catch (e: StateHandler.MissingStateException) {
    throw RuntimeException("This view need an ImgLyActivity")
  }

  protected var showState: EditorShowState = stateHandler[EditorShowState::class.java]

  protected var uiDensity = resources.displayMetrics.density

  // attached means only that the view is bind to a window
  var isAttached = false

  private var thread: GlThread? = null
  private val glRenderer = GlRenderer().apply { setTextureView(this@UiTextureView) }
  private val drawTask = Runnable { drawLoop(this) }

  private val drawScheduled = AtomicBoolean(false)
  private val drawRequested = AtomicBoolean(false)
  /**
   * pending stays true until isFinished first reports true, and firstRun makes the init delegates
   * run once per GL thread; getThread sets both back when it takes a new thread.
   */
  private var pending = true
  private var firstRun = true
  private val initCallbacks = ArrayList<InitDelegate>()

  abstract val isFinished: Boolean

  abstract fun drawFrame()

  private fun prepareFrame(): Boolean {
    return if (pending) {
      if (firstRun) {
        firstRun = false
        for (callback in initCallbacks) {
          callback.initialize()
        }
      }
      val isPrepared = isFinished
      pending = !isPrepared
      isPrepared
    } else {
      true
    }
  }

  protected fun finalize() {
    glRenderer.setTextureView(null)
  }

  protected fun scheduleReset() {
    post { resetDrawState(this) }
  }

  fun requestDraw() {
    // Only the caller that flips drawScheduled from false to true queues a task; for example,
    // three calls before the task starts give one task that draws and then queues one follow-up
    // frame.
    if (drawScheduled.compareAndSet(false, true)) {
      getThread().queueEvent(drawTask)
    } else {
      drawRequested.set(true)
    }
  }

  private fun getThread(): GlThread {
    var cacheThread = thread

    // A dead thread is replaced, and since the new thread has no GL state, the init delegates and
    // the isFinished check run again.
    if (cacheThread?.isAlive != true) {
      cacheThread = null
    }
    return cacheThread ?: run {
      firstRun = true
      pending = true
      ThreadUtils.getGlThread().apply { thread = this }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    onStateHandlerAttached(stateHandler)
    isAttached = true
    stateHandler.register(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    isAttached = false
    stateHandler.unregister(this)
    getThread().queueEvent(Runnable { releaseGl(this) })
    onStateHandlerDetached(stateHandler)
  }

  companion object {
    private fun drawLoop(view: UiTextureView) {
      if (view.drawScheduled.compareAndSet(true, false)) {
        if (view.glRenderer.makeCurrent()) {
          if (view.prepareFrame()) {
            view.drawFrame()
            view.glRenderer.swapBuffers()
          } else {
            // While the frame is not prepared, another attempt is queued, so drawing retries until
            // isFinished reports true.
            view.requestDraw()
            return
          }
          view.glRenderer.doneCurrent()
          if (view.drawRequested.compareAndSet(true, false)) {
            view.requestDraw()
            return
          }
        } else {
          // When the context cannot be made current, drawing is retried only while the view is
          // attached, so a detached view stops looping.
          if (view.isAttached) {
            view.requestDraw()
          }
          return
        }
      }
    }

    private fun releaseGl(view: UiTextureView) {
      view.glRenderer.release()
    }

    private fun resetDrawState(view: UiTextureView) {
      // Clearing both flags first lets requestDraw queue a fresh task even if one was still marked
      // as scheduled.
      view.drawScheduled.set(false)
      view.drawRequested.set(false)
      view.requestDraw()
    }
  }

}

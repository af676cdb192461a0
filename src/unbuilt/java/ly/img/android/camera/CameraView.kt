package ly.img.android.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import appresources.AppResources
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.abstracts.StatefulRelativeLayout
import objectpool.CropRect
import res.Styleable

class CameraView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : StatefulRelativeLayout(context, attrs, defStyle) {

  companion object {
    /**
     * Paint to draw translucent black
     */
    @JvmStatic
    private val maskPaint = Paint().apply {
      // Alpha 204 of 255 gives black at 80% opacity.
      color = Color.argb(204, 0, 0, 0)
      style = Paint.Style.FILL
      isAntiAlias = true
    }

    @JvmStatic
    private val strokePaint = Paint().apply {
      color = Color.WHITE
      style = Paint.Style.STROKE
      // This is a 2 dp stroke converted to pixels. At density 3 it is 6 px wide.
      strokeWidth = 2 * AppResources.getResources().displayMetrics.density
      isAntiAlias = true
    }

    @JvmStatic
    private fun attachPreview(view: CameraView, surface: PreviewSurface) {
      val previewSize = CameraController.getOrCreate(view.context).getPreviewSize()
      // Height and width of the preview size are passed in swapped order
      val bounds = CropRect.generateCenteredRect(
        previewSize.height.toDouble(),
        previewSize.width.toDouble(),
        view.width.toDouble(),
        view.height.toDouble()
      )

      val previewView = surface as View
      view.previewView = previewView
      view.addView(
        previewView, 0, ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
        )
      )

      // If the attribute is missing, the id is -1 and the lookup finds nothing. A missing view
      // counts as height 0.
      val topView: View? = view.rootView.findViewById(view.topViewId)
      val bottomView: View? = view.rootView.findViewById(view.bottomViewId)
      // The result is half the height difference. For example, a top view of 200 px and a bottom
      // view of 100 px shift the preview 50 px down.
      val diffTopToBottom = ((topView?.height ?: 0) - (bottomView?.height ?: 0)) / 2f
      // The shift is applied only while the centered preview's top edge stays at or below the
      // view's top.
      if (bounds.top() + diffTopToBottom >= 0) {
        view.previewView!!.translationY = diffTopToBottom
      }
    }
  }

  private val topViewId: Int
  private val bottomViewId: Int

  private var preview: PreviewSurface? = null

  private var previewView: View? = null
  private var assetConfig: AssetConfig? = null

  init {
    val styledAttrs = context.theme.obtainStyledAttributes(
      attrs, Styleable.CameraView, defStyle, 0
    )
    // If the attribute is not set, the id falls back to -1.
    topViewId = styledAttrs.getResourceId(Styleable.CameraView_topView, -1)
    bottomViewId = styledAttrs.getResourceId(Styleable.CameraView_bottomView, -1)
    // ViewGroups skip their own drawing by default, and this turns it back on.
    setWillNotDraw(false)
  }

  override fun onStateHandlerAttached(stateHandler: StateHandler) {
    super.onStateHandlerAttached(stateHandler)
    assetConfig = stateHandler.getStateModel(AssetConfig::class.java)
  }

  override fun onStateHandlerDetached(stateHandler: StateHandler) {
    super.onStateHandlerDetached(stateHandler)
    assetConfig = null
  }

  fun reset() {

  }

  /**
   * Releases the attached preview surface.
   */
  fun release() {
    disposePreview(true)
  }

  override fun dispatchDraw(canvas: Canvas) {
    super.dispatchDraw(canvas)
  }

  /**
   * Attaches a preview surface. The surface has to be a View.
   *
   * @param preview Surface that contains the image information
   */
  fun setPreview(preview: PreviewSurface?) {
    if (preview is View) {
      // Any previous surface is removed before the new one is attached.
      removePreview()
      // The attach is posted, so it runs later on the UI thread. The view's width and height are
      // read at that point, not now.
      post { attachPreview(this, preview) }
    } else {
      // A non-View surface is rejected, and the current preview stays unchanged.
      throw IllegalArgumentException("Preview must be a View")
    }
    // This is stored right away, before the posted attach has run.
    this.preview = preview
  }

  fun removePreview() {
    if (preview != null) {
      if (preview is View) {
        removeView(preview as View)
      }
      preview = null
    }
  }

  /**
   * Releases the resources of the attached preview surface.
   *
   * @see PreviewSurface
   */
  @Synchronized
  fun disposePreview(finishActivity: Boolean) {
    // With no preview set, there is nothing to release.
    preview?.release()
  }

  /**
   * A preview surface to provide an image information preview
   */
  interface PreviewSurface {
    /**
     * Releases the resources held by the surface.
     */
    fun release()
  }

  /**
   * Call back interface notifies about image save process
   */
  interface CaptureListener {
    /**
     * The target location of the file
     */
    val targetUri: Uri?

    /**
     * Fired on success with the location of the file
     */
    fun onSaved(fileUri: Uri)

    /**
     * Fired if an error occurs
     */
    fun onError(exception: Exception)

  }
}

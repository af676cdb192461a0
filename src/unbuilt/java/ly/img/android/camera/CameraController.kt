/*
 * Shares one camera controller per process through a singleton and binds CameraX use cases once
 * the ProcessCameraProvider future resolves. Preview binding goes through bindUseCases, which
 * records the lens facing and the bound Camera. bindLifecycle then binds an ImageCapture for that
 * same facing and, when a capture listener with a target URI is pending, writes one photo to it.
 * Work that needs the provider is queued with runWhenReady and runs on the main executor. Frame
 * size and camera index arrive through stateChangeCallback and go out to weakly held frame
 * listeners under a fair lock, while flash changes and focus results go to the single ready and
 * focus listeners.
 */
package ly.img.android.camera

import android.content.Context
import android.util.Log
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import camera.CameraFacing
import camera.FlashMode
import com.google.common.util.concurrent.ListenableFuture
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.utils.SingletonReference
import streams.UriStreams

/**
 * A CameraController manages a camera.
 */
class CameraController private constructor(context: Context) {

  companion object {
    private var instanceHolder = SingletonReference<CameraController>()

    @JvmStatic
    @Synchronized
    fun getOrCreate(context: Context): CameraController {
      // Marks the reference as used and creates the controller only when it holds no value, so the
      // first caller's context builds the instance and later contexts are ignored while it lives.
      val accessor = instanceHolder.accessor
      accessor.used = true
      val reference = accessor.reference
      var instance = reference.value
      if (instance == null) {
        instance = CameraController(context)
        accessor.reference.value = instance
      }
      return instance
    }
  }

  /**
   * Writes the new width and height into the existing previewSize object rather than replacing it,
   * so any Size2 already returned by getPreviewSize sees the change. Listeners are then called
   * under the same lock that addListener and removeListener take.
   */
  val stateChangeCallback: (Int, Int, Int) -> Unit = { ci: Int, w: Int, h: Int ->
    setCameraIndex(ci)
    getPreviewSize().width = w
    getPreviewSize().height = h
    lock.withLock {
      for (listener in listeners) {
        listener.key.onFrame(ci, w, h)
      }
    }
  }

  private var previewListener: CameraView.CaptureListener? = null
  private var readyListener: CameraReadyListener? = null
  private var focusListener: FocusListener? = null
  private var cameraIndex: Int = 0
  private var camera: Camera? = null
  private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
    ProcessCameraProvider.getInstance(context)
  private val mainExecutor: Executor = ContextCompat.getMainExecutor(context)

  private val lock: ReentrantLock = ReentrantLock(true)
  /**
   * Used as a weak set: the keys are the listeners and every value is null, so a listener nothing
   * else references drops out without a call to removeListener.
   */
  private val listeners = WeakHashMap<FrameListener, Nothing?>()

  private var previewSize = Size2(1024, 1024)
  private var lazyPreviewCallback: SingletonReference<Preview> = SingletonReference(EmptyPreviewHandler)

  fun setReadyListener(listener: CameraReadyListener?) {
    this.readyListener = listener
  }

  fun setFocusListener(listener: FocusListener?) {
    this.focusListener = listener
  }

  fun setCameraIndex(cameraIndex: Int) {
    this.cameraIndex = cameraIndex
  }

  @Synchronized
  private fun bindCameraProvider(lifecycleOwner: LifecycleOwner) {
    // The block runs on the main executor after the provider is ready, so it reads cameraFacing
    // and flashMode as they are at that time, not at call time.
    runWhenReady {
      val cameraSelector = when (cameraFacing) {
        CameraFacing.BACK -> CameraSelector.DEFAULT_BACK_CAMERA
        CameraFacing.FRONT -> CameraSelector.DEFAULT_FRONT_CAMERA
        else -> CameraSelector.DEFAULT_FRONT_CAMERA
      }

      // A fresh ImageCapture is built on every call and is unbound again once its capture
      // finishes.
      val imageCapture = ImageCapture.Builder().build()

      // Unbind use cases before rebinding, unless a preview bound through bindUseCases must keep
      // running beside the capture.
      if (camera == null) cameraProvider.unbindAll()

      // Bind use cases to camera
      cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, imageCapture)

      imageCapture.flashMode = when (getFlashMode()) {
        FlashMode.ON -> ImageCapture.FLASH_MODE_ON
        FlashMode.OFF -> ImageCapture.FLASH_MODE_OFF
        FlashMode.AUTO -> ImageCapture.FLASH_MODE_AUTO
      }

      // Take a photo, if there is something waiting
      val listener = previewListener
      // With no pending listener, the capture use case is bound but no picture is taken.
      if (listener != null) {
        val targetUri = listener.targetUri
        if (targetUri != null) {

          // The stream stays open until one of the callbacks below closes it.
          val stream = UriStreams.openOutputStream(targetUri)!!
          val outputOptions = ImageCapture.OutputFileOptions.Builder(stream).build()

          // Setup image capture listener which is triggered after photo has been taken
          imageCapture.takePicture(
            outputOptions, getMainExecutor2(),
            object : ImageCapture.OnImageSavedCallback {
              override fun onError(exception: ImageCaptureException) {
                stream.close()
                previewListener?.onError(exception)
                finishCapture()
              }

              override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // Closed before the listener reads the file, so the data is complete.
                stream.close()
                previewListener?.onSaved(targetUri)
                finishCapture()
              }

              // Clearing previewListener reopens bindLifecycle, which ignores calls while a
              // listener is pending.
              private fun finishCapture() {
                cameraProvider.unbind(imageCapture)
                previewListener = null
              }
            })
        } else {
          // A listener without a target URI is dropped at once, so it receives neither onSaved nor
          // onError.
          previewListener = null
        }
      }


    }
  }

  private fun notifyReadyListener() = readyListener?.onCameraReady(this)

  private var cameraFacing: CameraFacing = CameraFacing.BACK

  fun bindLifecycle(lifecycleOwner: LifecycleOwner, listener: CameraView.CaptureListener?) {
    // A pending capture wins: the new listener is ignored and nothing is rebound until the pending
    // capture has saved or failed.
    if (this.previewListener != null) {
      return
    }
    this.previewListener = listener
    bindCameraProvider(lifecycleOwner)
  }

  fun bindUseCases(lifecycleOwner: LifecycleOwner, preview: Preview, cameraSelector: CameraSelector) {
    // Only the two default selectors are recognised. Any other selector is still bound as given,
    // but cameraFacing records BACK, so a later bindLifecycle captures with the back camera.
    var facing: CameraFacing = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA){
      CameraFacing.BACK
    } else if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
      CameraFacing.FRONT
    } else {
      CameraFacing.BACK
    }
    this.cameraFacing = facing
    // Bind use cases to camera

    runWhenReady { cameraProvider ->
      try {
        // Unbind use cases before rebinding
        cameraProvider.unbindAll()
        // Storing the Camera makes bindCameraProvider keep this preview bound and enables focusAt.
        // If binding throws, camera keeps its previous value.
        camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview)
      } catch (exc: Exception) {
        Log.e("IMGLY Camera", "Use case binding failed", exc)
      }
    }

  }

  /**
   * Adds a frame listener. The listener is only weakly referenced.
   *
   * @param listener the listener instance
   */
  fun addListener(listener: FrameListener) {
    lock.withLock {
      listeners[listener] = null
    }
  }

  /**
   * Removes a frame listener.
   *
   * @param listener the listener instance
   */
  fun removeListener(listener: FrameListener) {
    lock.withLock {
      listeners.remove(listener)
    }
  }

  /**
   * Get the flash mode.
   *
   * @return the current flash mode
   */
  @Synchronized
  fun getFlashMode(): FlashMode = flashMode

  fun getMainExecutor2(): Executor = mainExecutor

  /**
   * Provides the current preview size.
   *
   * @return the current image size
   */
  @Synchronized
  fun getPreviewSize(): Size2 {
    return previewSize
  }

  fun getCameraIndex(): Int {
    return cameraIndex
  }

  /**
   * Future.get blocks until the provider is available; inside runWhenReady the future has already
   * completed, so it returns at once.
   */
  private val cameraProvider: ProcessCameraProvider
    get() = cameraProviderFuture.get()

  fun isFrontCamera(): Boolean = cameraFacing == CameraFacing.FRONT

  fun runWhenReady(runnable: (ProcessCameraProvider) -> Unit) {
    // If the future is already done, the listener still runs, dispatched through the main
    // executor.
    cameraProviderFuture.addListener({ runnable(cameraProvider) }, mainExecutor)
  }

  @Synchronized
  fun updateFlashMode(mode: FlashMode): FlashMode {
    this.setFlashMode(mode)
    return flashMode
  }

  private var flashMode: FlashMode = FlashMode.OFF

  /**
   * Every call, even one with the same value, notifies the ready listener with this controller.
   */
  fun setFlashMode(value: FlashMode) {
    flashMode = value
    notifyReadyListener()
  }

  @Synchronized
  fun focusAt(focus: FocusMeteringAction) {
    // Nothing happens until bindUseCases has bound a Camera.
    camera?.cameraControl?.apply {
      val future = startFocusAndMetering(focus)
      future.addListener(Runnable {
          // A failed or cancelled focus request reports false instead of throwing on the main
          // thread.
          val success = try { future.get().isFocusSuccessful } catch (e: Exception) { false }
          focusListener?.onFocusResult(success, this@CameraController)
        }, mainExecutor)
    }
  }

  /**
   * Interface definition to relay camera ready events.
   */
  interface CameraReadyListener {

    fun onCameraReady(controller: CameraController)
  }

  /**
   * Interface definition to relay focus events.
   */
  interface FocusListener {

    /**
     * Called when a focus request has finished.
     *
     * @param success whether focusing succeeded
     * @param camera  the involved CameraController instance
     */
    fun onFocusResult(success: Boolean, camera: CameraController?)
  }

  /**
   * A size of a camera frame.
   */
  inner class Size2
  internal constructor(var width: Int, var height: Int) {
    override fun equals(other: Any?): Boolean {
      if (other is Size2) {
        return other.width == this.width && other.height == this.height
      }
      return false
    }

    // Built from both fields, so sizes that are equal under equals hash alike.
    override fun hashCode(): Int {
      return this.width * 32713 + this.height
    }
  }
}

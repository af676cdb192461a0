package cardscan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util2.ImageFileUtils

/**
 * The business-card scanner's camera: the back camera's preview fills the screen; a tap locks the focus on the
 * card's centre, takes a picture into a file and hands its path to the host ([OnImageCapturedListener]).
 */
class CardScanCameraFragment : Fragment() {

    interface OnImageCapturedListener {
        fun onImageCaptured(imagePath: String?)
    }

    private val imageCapture = ImageCapture.Builder().build()
    private var camera: Camera? = null
    private var focusLocked = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SurfaceView(requireContext()).apply { setOnClickListener { capture() } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as SurfaceView).holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) = bindCamera(holder)
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
            override fun surfaceDestroyed(holder: SurfaceHolder) = Unit
        })
    }

    private fun bindCamera(holder: SurfaceHolder) {
        val mainExecutor = ContextCompat.getMainExecutor(requireContext())
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            if (view == null) return@addListener
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(mainExecutor) { request -> request.provideSurface(holder.surface, mainExecutor) { } }
            val provider = providerFuture.get()
            provider.unbindAll()
            camera = provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
        }, mainExecutor)
    }

    private fun capture() {
        val camera = camera ?: return
        val centre = SurfaceOrientedMeteringPointFactory(1f, 1f).createPoint(0.5f, 0.5f)
        camera.cameraControl.startFocusAndMetering(FocusMeteringAction.Builder(centre).disableAutoCancel().build())
        focusLocked = true
        val file = ImageFileUtils.createImageFile(requireContext())
        imageCapture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    (activity as? OnImageCapturedListener)?.onImageCaptured(file.absolutePath)
                }

                override fun onError(exception: ImageCaptureException) {
                    resetFocusIfLocked()
                    (activity as? OnImageCapturedListener)?.onImageCaptured(null)
                }
            })
    }

    /** Lets the camera focus freely again after a capture that found nothing. */
    fun resetFocusIfLocked() {
        if (focusLocked) {
            camera?.cameraControl?.cancelFocusAndMetering()
            focusLocked = false
        }
    }

    companion object {
        fun newInstance() = CardScanCameraFragment()
    }
}

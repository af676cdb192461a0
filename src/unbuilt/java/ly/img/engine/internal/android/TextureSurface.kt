/*
 * Wraps a SurfaceTexture tied to a GL texture name, together with the Surface built on it, so a
 * producer can render into the Surface while the GL side latches frames into the texture. The
 * constructor creates both, and the frame-available listeners are passed straight through.
 * updateTexImage latches the newest frame but keeps whatever texture was bound to the external-OES
 * target, and it reports problems through the per-thread JniErrorState, returning the description
 * or null. release can be called more than once, and updates attempted after it return an error
 * message.
 */
package ly.img.engine.internal.android

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Handler
import android.util.Log
import android.view.Surface
import unnamed.GlUtilsBridge
import unnamed.JniErrorRegistry
import unnamed.JniErrorState
import unnamed.JniException

/**
 * updateTexImage must run on a thread whose current GL context owns textureId, as SurfaceTexture
 * requires.
 */
class TextureSurface(private val textureId: Int, width: Int, height: Int) {
    private val surfaceTexture: SurfaceTexture
    private val surface: Surface
    /**
     * This flag is readable from outside but only set by release. It blocks a second release and
     * any update after release.
     */
    var isReleased = false
        private set

    init {
        surfaceTexture = SurfaceTexture(textureId).also {
            // The default buffer size is used for producer buffers that do not state their own
            // size.
            it.setDefaultBufferSize(width, height)
        }
        Log.i(TAG, "SurfaceTexture created, with handle $textureId")
        surface = Surface(surfaceTexture).also {
            Log.i(TAG, "Surface created, with handle $textureId isValid: ${it.isValid}")
        }
    }

    fun setOnFrameAvailableListener(listener: SurfaceTexture.OnFrameAvailableListener) {
        surfaceTexture.setOnFrameAvailableListener(listener)
    }

    fun setOnFrameAvailableListener(listener: SurfaceTexture.OnFrameAvailableListener, handler: Handler) {
        surfaceTexture.setOnFrameAvailableListener(listener, handler)
    }

    fun getSurface(): Surface = surface

    fun getTextureId(): Int = textureId

    /**
     * This turns true once the Surface is released or its consumer goes away.
     */
    fun isInvalid(): Boolean = surface.isValid.not()

    fun release() {
        if (isReleased.not()) {
            // The flag is set before the actual release so that a repeated call does nothing. The
            // Surface is released before the SurfaceTexture it was built on.
            isReleased = true
            Log.i(TAG, "SurfaceTexture released, with handle $textureId")
            surface.release()
            surfaceTexture.release()
        }
    }

    /**
     * Updates the texture image and returns an error message, or null on success.
     */
    fun updateTexImage(): String? =
        JniErrorRegistry.states.getOrPut(Thread.currentThread()) { JniErrorState() }.let {
            // Each thread reuses one JniErrorState object, so it is cleared here first so that
            // earlier errors are not reported again.
            it.message = null
            it.cause = null
            try {
                if (isReleased) {
                    it.message = "Surface is already released."
                } else if (surface.isValid) {
                    // A leftover GL error is read off and logged, so the later check sees only
                    // errors from the binding query.
                    GlUtilsBridge.getGlError()?.let { error ->
                        Log.e("GLUtils", "Uncatched GLError: $error")
                    }
                    // Remember the texture currently bound to the target and restore it after the update
                    val target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES
                    // An unknown target yields -1 and throws. The generic catch reports that as
                    // UncatchedJniException, with the exception as its cause.
                    val bindingQuery = GlUtilsBridge.textureBindingQueries.get(target, -1)
                    if (bindingQuery == -1) {
                        throw IllegalArgumentException("Invalid texture target: $target")
                    }
                    val previousTexture = GlUtilsBridge.getInteger(bindingQuery)
                    val bindingError = GlUtilsBridge.getGlError()
                    // updateTexImage binds textureId to the external target as a side effect, so
                    // the earlier binding is put back afterwards.
                    surfaceTexture.updateTexImage()
                    // The binding is restored only when the query raised no GL error, because
                    // otherwise previousTexture cannot be trusted.
                    if (bindingError == null) {
                        GLES20.glBindTexture(target, previousTexture)
                    } else {
                        Log.e("GLUtils", "GlError while glGetInteger in guardTextureBinding: $bindingError")
                    }
                } else {
                    it.message = "Surface is invalid."
                }
            } catch (ignored: JniException) {
                // the message is already recorded in the error state
            } catch (t: Exception) {
                it.message = "UncatchedJniException"
                it.cause = t
            }
            // describe yields null when nothing was recorded, which makes null the success result.
            it.describe()?.also { msg ->
                Log.e(TAG, msg)
            }
        }

    companion object {
        const val TAG = "CodecService-TextureSurface"
    }
}

/*
 * Renders the current frame of a multi-part video composition into an offscreen texture, for both
 * the live preview and export, and keeps an audio player in step with playback. Two decoder
 * textures form a double buffer: the current one supplies the frame while the other is pointed at
 * the upcoming part, so switching parts can happen without a gap. In preview, time follows the
 * video state's playback position; during export it advances only through advanceFrame, which
 * counts frames at the export frame rate. A fair lock keeps doOperation and resetBuffers from
 * running at the same time, so the buffers are never reset in the middle of a render.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Color
import android.graphics.Matrix
import android.opengl.GLES20
import request.OperationRequest
import editor.callbacks.VideoPart
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.utils.ReleasableHolder
import ly.img.android.pesdk.utils.roundToMultiple
import objectpool.CropRect
import objectpool.TransformMatrix
import t60.l_2
import app.billing.GlFrameBufferTexture
import app.billing.GlOffscreenTexture
import app.billing.GlTexture
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

open class RoxVideoCompositionOperation : RoxGlOperation() {

  private val loadState by lazy { getStateHandler().getState<LoadState>() }
  private val videoState by lazy { getStateHandler().getState<VideoState>() }
  private val trimSettings by lazy { stateHandler.getState<TrimSettings>() }
  private val editorShowState by lazy { stateHandler.getState<EditorShowState>() }
  private val editorSaveState by lazy { stateHandler.getState<EditorSaveState>() }
  private val videoCompositionSettings by lazy { stateHandler.getState<VideoCompositionSettings>() }
  private val saveSettings by lazy { stateHandler.getState<SaveSettings>() }

  /**
   * Offscreen decoder texture that remembers which video part it holds. getVideoSource returns
   * that part only while the part's key still equals textureKey, and null otherwise.
   */
  inner class VideoPartTexture : GlOffscreenTexture() {
    private var videoSource: VideoPart? = null

    init {
      setFilter(GLES20.GL_LINEAR)
    }

    fun getVideoSource(): VideoPart? {
      return videoSource?.takeIf { it.key == textureKey }
    }

    /**
     * A null part leaves textureKey unchanged, while a non-null part also writes its key into
     * textureKey.
     */
    fun setVideoSource(videoSource: VideoPart?) {
      this.videoSource = videoSource
      if (videoSource != null) {
        textureKey = videoSource.key
      }
    }

    override fun reset() {
      super.reset()
      setVideoSource(null)
    }
  }

  /**
   * The holder builds the audio player from this factory when create() is called and releases it
   * through its release(). updateAudioState decides when either happens.
   */
  private val audioPlayerHolder = ReleasableHolder(onRelease = { it.release() }) {
    AudioSourcePlayer(
      stateHandler,
      AudioCompositionPCMData(stateHandler),
      true,
      true
    )
  }

  private val videoSources: List<VideoPart>
    get() = videoCompositionSettings.videoSources
  private var lastVideoSource: VideoPart? = null
  private var lastPreviewSource: VideoPart? = null
  private var requestedTime = 0L
  /**
   * Export time, measured from the trim start. advanceFrame derives it from frameCounter,
   * resetPlayback sets it to 0, and glSetup takes it from the stored presentation time.
   */
  private var frameTimeNanos = 0L // Nanoseconds
  private var running = false
  private var frameCounter = 0
  private var audioRestartPending = true // Actively trigger audio restart on usage

  private val resultTexture by setup { GlFrameBufferTexture(1, 1).also { it.setFilter(GLES20.GL_LINEAR) } }
  private val videoTextureBuffer by setup { Array(2) { VideoPartTexture() } }

  private var initialized = false
  /**
   * The value wraps to 0 or 1 through `and 1`, so bufferIndex++ from 1 gives 0. With no video
   * sources it becomes -1, and in that case doOperation returns before touching the buffers.
   */
  private var bufferIndex = 0
    set(value) {
      field = if (videoSources.isEmpty()) {
        -1
      } else {
        value and 1
      }
    }

  /**
   * The current decoder to use. View state changes to be gapless will be updated in the decoder.
   */
  private val currentPart: VideoPartTexture get() = videoTextureBuffer[bufferIndex]
  /**
   * The next decoder to use. View state is not updates to avoid ui transitions and it may have
   * incorrect state. This should be used on the same global playing position as the [currentPart] to
   * accuratly fetch the correct frame.
   */
  private val nextPart: VideoPartTexture get() = videoTextureBuffer[(bufferIndex + 1) and 1]

  /**
   * During export the time is the frame offset plus the trim start. For example, a trim start of
   * 2_000_000_000 ns and a frameTimeNanos of 33_333_333 give 2_033_333_333.
   */
  private val playbackTime: Long
    get() {
      return if (isSaving()) {
        // During saving, ignore any seek position and use the default save range
        frameTimeNanos + trimSettings.clampedStartTime
      } else {
        videoState.playbackPosition
      }
    }

  /**
   * The trim start is subtracted from presentation times only when no single part is selected in
   * the video state. With a selected part, times are used as they are.
   */
  private val startOffset: Long
    get() = if (videoState.videoPart == null) {
      trimSettings.clampedStartTime
    } else {
      0L
    }

  /**
   * If the preloaded next buffer already holds the requested part, the two buffers swap roles by
   * flipping bufferIndex instead of decoding again. Otherwise the part is loaded into the current
   * buffer.
   */
  private fun assignVideoSource(videoSource: VideoPart) {
    // If the next part is the requested one change current buffer.
    if (currentPart.getVideoSource() != videoSource && nextPart.getVideoSource() == videoSource) {
      bufferIndex++
    }
    if (currentPart.getVideoSource() != videoSource) {
      currentPart.setVideoSource(videoSource)
    }
  }

  open fun reloadSource() {
    if (this.running && !isSaving()) {
      // Writes the current part back into its buffer, which also writes the part's key back into
      // textureKey, and then re-evaluates the audio player.
      currentPart.setVideoSource(currentPart.getVideoSource())
      updateAudioState()
    }
  }

  open fun startPlayback() {
    if (this.running) {
      if (!editorShowState.isBlocked()) {
        this.audioRestartPending = false
        videoState.setFrameReady(true)
        videoState.presentationTime = 0
        flagAsDirty()
      }
    }
  }

  open fun advanceFrame() {
    if (this.running) {
      // The counter is read before it is incremented, so the first call after a reset yields the
      // time of frame 0.
      frameTimeNanos = VideoSource.framesDurationInNano(frameCounter++, getFrameRate())
      flagAsDirty()
    }
  }

  open fun resetPlayback() {
    if (this.running) {
      frameCounter = 0
      frameTimeNanos = 0
      audioRestartPending = true
      flagAsDirty()
    }
  }

  /**
   * Request to seek to zero time position for re playback
   */
  open fun rewindToStart() {
    updateAudioState(true)
    if (this.running && !isSaving()) {
      videoState.seekTo(0)
    }
  }

  /**
   * A fair lock, so threads waiting on it acquire it in the order they arrived.
   */
  private var lock = ReentrantLock(true)

  /**
   * Request to reset the buffers next frame
   */
  fun resetBuffers() {
    lock.withLock {
      currentPart.reset()
      nextPart.reset()
      initialized = false
    }
  }

  open fun updateAudio() {
    updateAudioState()
  }

  override val estimatedMemoryConsumptionFactor: Float = 1F

  /**
   * Resumes from the stored presentation time and derives the matching frame counter, so later
   * advanceFrame calls continue from there instead of from zero.
   */
  override fun glSetup() = super.glSetup().also {
    frameTimeNanos = videoState.presentationTime
    frameCounter = VideoSource.durationInNanoToFrame(frameTimeNanos, getFrameRate())
    // Reset playback flags
    videoState.setFrameReady(true)
    updateAudioState(true)
  }

  override fun onOperatorReleased() {
    if (needSetup) return

    // Each release sits in its own try block, so a failure in one of them does not skip the
    // others.
    try {
      audioPlayerHolder.release()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    try {
      currentPart.releaseDecoder()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    try {
      nextPart.releaseDecoder()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onRelease() {
    super.onRelease()

    if (needSetup) return

    try {
      audioPlayerHolder.release()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    try {
      currentPart.releaseGlContext()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    try {
      nextPart.releaseGlContext()
    } catch (e: Exception) {
      e.printStackTrace()
    }

    // Forces the export branch of doOperation to reload its part, and audio to restart, the next
    // time they are used.
    audioRestartPending = true
  }

  override fun doOperation(requested: OperationRequest): GlTexture? {
    // Marking the operation as not running turns the playback control methods into no-ops until
    // sources exist again.
    if (videoSources.isEmpty()) {
      // We don't have sources to use so shortcut render call
      running = false
      return null
    }

    lock.withLock {
      // Runs once, the first time the current decoder reports that it is loaded. resetBuffers
      // clears initialized, so the notification repeats after a reset.
      if (!initialized && currentPart.isLoaded) {
        // Notify initial loading complete
        initialized = true
        videoState.onVideoReady()
        loadState.onSourcePreloaded()
      }

      if (requested.isPreview) {
        running = true
        var nextVideoSource = videoState.videoPart
        // The rounded time is computed once and used for the part lookup, the local time and the
        // presentation time, so all three agree.
        val playbackTimeRounded = playbackTime.roundToMultiple(1000)

        // The part selected in the video state wins. Otherwise the part at the current time is
        // used, and when none exists the call renders nothing.
        val currentVideoSource = nextVideoSource
          ?: videoCompositionSettings.getVideoPartAt(playbackTimeRounded, findNext = true, isSeeking = videoState.isSeeking)
          ?: return null

        // The next part is the selected part, or else the part found by searching forward from the
        // current time. When neither exists it falls back to the current part, and then nothing is
        // preloaded.
        nextVideoSource = nextVideoSource ?: videoCompositionSettings.findVideoPartAt(
          playbackTimeRounded,
          searchDirection = 1,
          findNext = true,
          videoState.isSeeking
        ) ?: currentVideoSource

        requestedTime = playbackTimeRounded

        // Update Current buffer with the right source
        if (currentVideoSource != lastVideoSource) {
          assignVideoSource(currentVideoSource)
          lastVideoSource = currentVideoSource
        }

        // lastPreviewSource ensures the next buffer is pointed and positioned only once per change
        // of the upcoming part, not on every frame.
        if (currentVideoSource != nextVideoSource && nextVideoSource != lastPreviewSource) {
          if (nextPart.getVideoSource() != nextVideoSource) {
            nextPart.setVideoSource(nextVideoSource)
          }
          nextPart.setTransform(
            l_2.h(
              nextVideoSource.startTime,
              VideoPart.toLocalTime(
                nextVideoSource,
                startOffset
              )
            ),
            false
          )
          lastPreviewSource = nextVideoSource
        }

        val playbackTimeInCurrentPart = VideoPart.toLocalTime(
          currentVideoSource,
          playbackTimeRounded
        )

        // Presentation time is relative to startOffset and snapped to the frame grid of
        // getFrameRate.
        videoState.presentationTime = VideoSource.durationSnapToFrame(playbackTimeRounded - startOffset, getFrameRate())
        currentPart.setTransform(
          playbackTimeInCurrentPart,
          false
        )

        updateRenderedPart()
      } else {
        // With findNext = false, a gap between parts yields null, and the frame is then reported
        // as not ready.
        val current = videoCompositionSettings.getVideoPartAt(playbackTime, findNext = false)

        if (current != null) {
          running = true
          // audioRestartPending forces the part to reload even when it is unchanged, as happens
          // after resetPlayback or onRelease.
          if (current != lastVideoSource || audioRestartPending) {
            audioRestartPending = false
            currentPart.setVideoSource(current)
            lastVideoSource = current
          }

          val playbackTimeInCurrentPart = VideoPart.toLocalTime(
            current,
            playbackTime
          )

          // The frame counts as ready if the decoder has a frame after this local time, or if a
          // later part follows this one.
          val hasNext = currentPart.hasNextFrame(playbackTimeInCurrentPart - 1)
          videoState.setFrameReady(
            hasNext || !current.isLast()
          )
          videoState.presentationTime = frameTimeNanos
        } else {
          // We don't have a current video part, so we can wait
          videoState.setFrameReady(false)
        }
      }

      resultTexture.setSize(requested.width, requested.height)

      // In preview, until the decoder is loaded, the result buffer is drawn without a source
      // frame. The finally block unbinds it even when drawing throws.
      if (requested.isPreview && !currentPart.isLoaded) {
        resultTexture.apply {
          try {
            draw(true, 0)
          } catch (e: Exception) {
            e.printStackTrace()
          } finally {
            // Release the frame buffer
            unbind()
          }
        }
      } else {
        val uvRectOfImage = CropRect.obtain(requested.region)
        val steps = TransformMatrix.obtain()

        // A rotation of 90 or 270 degrees swaps the decoder's width and height before the frame is
        // fitted into the source size.
        val needsCrossing = currentPart.rotation % 180 != 0
        val imageSize = CropRect.obtainRect(
          CropRect.unit(),
          loadState.getSourceSize().width,
          loadState.getSourceSize().height,
          if (needsCrossing) currentPart.height else currentPart.width,
          if (needsCrossing) currentPart.width else currentPart.height,
          forceFill = false
        )

        // Crop edges are given in decoder pixels and are scaled into the fitted rect. For example,
        // a fitted width of 1920 over a decoder width of 960 gives a scale of 2, so a cropLeft of
        // 10 moves the left edge by 20.
        val scaleRatioX = imageSize.width / currentPart.width
        val scaleRatioY = imageSize.height / currentPart.height
        imageSize.left += currentPart.cropLeft * scaleRatioX
        imageSize.top += currentPart.cropTop * scaleRatioY
        imageSize.right -= currentPart.cropRight * scaleRatioX
        imageSize.bottom -= currentPart.cropBottom * scaleRatioY

        // Maps the editor's image rect onto the cropped frame rect. Applying this mapping to the
        // requested region then gives the region's UV rect within the frame.
        steps.setRectToRect(
          editorShowState.getImageRect(),
          imageSize,
          Matrix.ScaleToFit.CENTER
        )
        // These objects come from a pool and are handed back as soon as they are no longer needed.
        imageSize.recycle()
        steps.mapRect(uvRectOfImage)
        steps.recycle()

        resultTexture.drawTexture(
          currentPart, // source
          uvRectOfImage, // uv rect
          clearColor = Color.BLACK
        )

        uvRectOfImage.recycle()
      }

      // Marks the operation dirty after every render, so another render is requested.
      flagAsDirty()

      // A 1x1 texture means no real size was requested, so the texture is returned only when both
      // of its dimensions exceed 1.
      return resultTexture.takeIf {
        it.height > 1 && it.width > 1
      }
    }
  }

  /**
   * Passes the current part to the video state when its texture has a frame.
   */
  private fun updateRenderedPart() {
    val part = currentPart.getVideoSource()
    if (part != null && currentPart.isFrameAvailable) {
      videoState.setRenderedPart(part)
    }
  }

  /**
   * Resets or resume the playback audio
   *
   * @param doCreate should also create the audio player if possible
   */
  private fun updateAudioState(doCreate: Boolean = false) {
    val isBlocked = editorShowState.isBlocked()
    val isEmpty = videoSources.isEmpty()

    // The player is created only for interactive, non-exporting, unblocked playback with sources,
    // and released when the editor is blocked or there are no sources. In every other case it is
    // kept as it is.
    if (doCreate && !isHeadlessRendered() && !isSaving() && !isBlocked && !isEmpty) {
      audioPlayerHolder.create()
    } else if (isBlocked || isEmpty) {
      audioPlayerHolder.release()
    }

    // Plays while the video is playing and neither seeking nor exporting, pauses while seeking,
    // and stops in all other cases.
    audioPlayerHolder.withLocked {
      if (videoState.isPlaying() && !videoState.isSeeking && !isSaving()) {
        // Wait or resume playback
        if (!isPlaying()) {
          play()
        }

      } else if (videoState.isSeeking) {
        // While Seeking
        pause()

      } else {
        // Not playing so Stop
        stop()

      }
    }
  }

  private fun isSaving(): Boolean = editorSaveState.isExporting()

  private fun getFrameRate(): Double {
    // Save settings that are not video settings give a frame rate of 1.0. An export rate of -1
    // means the source's decoder rate is used, or 60 when the source or its format info is
    // missing.
    val videoEditorSaveSettings = saveSettings as? VideoEditorSaveSettings ?: return 1.0
    val videoDecoderFrameRate: Number
    val exportFrameRate = videoEditorSaveSettings.exportFrameRate
    if (exportFrameRate != -1) {
      videoDecoderFrameRate = exportFrameRate
    } else {
      val source = loadState.videoSource
      val mediaDecoderInfo = source?.fetchFormatInfo()
      videoDecoderFrameRate = if (source == null || mediaDecoderInfo == null) {
        60.0
      } else {
        mediaDecoderInfo.frameRate
      }
    }

    return videoDecoderFrameRate.toDouble()
  }

}

/*
 * Keeps the video playback state: presentation time, trim range, seek and play flags and a
 * PlaybackClock, and announces changes through notifyChanged with VideoState event names.
 * setVideoPart attaches a VideoPart and registers this object as its listener, so later changes to
 * the part set the part's start and end times as the clock range. startSeek, stopSeek, startVideo
 * and stopVideo set the flags and then call updatePlayback, which sets the clock from both
 * isPlayable and isSeeking. duration is read lazily from the load state's video source and cached
 * until onVideoReset clears it.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.PlaybackClock
import editor.callbacks.VideoPart
import editor.callbacks.VideoPartListener

open class VideoState : ImglyState(), VideoPartListener {

  private val loadState: LoadState by lazy { getState(LoadState::class.java) }
  private val trimSettings by lazy { getState(TrimSettings::class.java) }
  private val playbackClock = PlaybackClock()
  private var videoPart: VideoPart? = null
  /**
   * Setting the current value again sends no PRESENTATION_TIME event.
   */
  var presentationTime: Long = 0L
    set(value) {
      if (field != value) {
        field = value
        notifyChanged("VideoState.PRESENTATION_TIME")
      }
    }
  private var trimStart: Long = 0L
  private var trimEnd: Long = 0L
  var isTrimming: Boolean = false
    private set
  var isSeeking: Boolean = false
    private set
  private var blocked: Boolean = false
  var isFirstLoad = true
    private set
  private var cachedDuration: Long = -1L

  var isPlayable: Boolean = true
    get() = !blocked && field
    private set

  val currentTime: Long
    get() = presentationTime + trimSettings.clampedStartTime

  val duration: Long
    get() {
      // -1 means not yet known; if the source or its format info is missing, the value stays -1
      // and the next read tries again.
      if (cachedDuration == -1L) {
        cachedDuration = loadState.videoSource?.fetchFormatInfo()?.durationInNano ?: cachedDuration
      }
      return cachedDuration
    }

  /**
   * Returns the current position of the playback clock.
   */
  val playbackPosition
    get() = playbackClock.time

  @Volatile
  var isFrameReady: Boolean = true

  private var seekRequest: Long = -1L

  fun seekTo(value: Long) {
    seekRequest = value
    playbackClock.seek(value)
    notifyChanged("VideoState.REQUEST_SEEK")
  }

  fun getVideoPart() = videoPart

  fun setVideoPart(value: VideoPart?) {
    // Setting the same part again changes nothing and sends no event.
    if (videoPart != value) {
      // The old part's listener is removed first, so it stops driving this state.
      videoPart?.removeListener(this)
      videoPart = value
      if (value != null) {
        value.addListener(this)
        onVideoPartChanged(value)
        // A paused clock goes back to 0, while a running clock jumps to the new part's start time.
        if (playbackClock.isPaused) {
          playbackClock.seek(0)
        } else {
          playbackClock.seek(value.startTime)
        }
      } else {
        // trimEnd becomes -1 here, so a later onVideoUpdated applies the range from the trim
        // settings.
        resetTrimRange()
        playbackClock.seek(0)
      }
      notifyChanged("VideoState.VIDEO_SELECTED")
    }
  }

  open fun startSeek(pauseVideo: Boolean, isTrim: Boolean) {
    // When not playable the clock is left alone, but the seek flags are still set.
    if (isPlayable) {
      if (pauseVideo) {
        stopVideo()
      } else {
        playbackClock.rebase()
      }
    }
    isSeeking = true
    isTrimming = isTrim
    notifyChanged("VideoState.SEEK_START")
  }

  open fun startVideo() {
    isPlayable = true
    updatePlayback()
    notifyChanged("VideoState.VIDEO_START")
  }

  open fun stopSeek() {
    isSeeking = false
    isTrimming = false
    updatePlayback()
    notifyChanged("VideoState.SEEK_STOP")
  }

  open fun stopVideo() {
    isPlayable = false
    updatePlayback()
    notifyChanged("VideoState.VIDEO_STOP")
  }

  private fun updatePlayback() {
    if (isPlayable && !isSeeking) {
      playbackClock.pause()
    } else {
      playbackClock.rebase()
    }
  }

  override fun onVideoPartChanged(part: VideoPart) {
    // Reads the stored videoPart rather than the argument.
    videoPart?.also {
      applyTrimRange(it.startTime, it.endTime)
    }
  }

  private fun resetTrimRange() {
    trimStart = 0
    trimEnd = -1
    playbackClock.setRange(trimSettings.clampedStartTime, trimSettings.trimLength)
  }

  private fun applyTrimRange(minTimeInNanoseconds: Long, maxTimeInNanoseconds: Long) {
    trimStart = minTimeInNanoseconds
    trimEnd = maxTimeInNanoseconds
    playbackClock.setRange(minTimeInNanoseconds, maxTimeInNanoseconds)
  }

  fun updatePreviewTime(time: Long, playing: Boolean = isPlayable) {
    if (playing) {
      playbackClock.pauseAt(time)
    } else {
      playbackClock.setPosition(time)
    }
  }

  open fun requestNextFrame() {
    notifyChanged("VideoState.REQUEST_NEXT_FRAME")
  }

  fun setDuration(duration: Long) {
    cachedDuration = duration
  }

  fun onVideoBroken(video: VideoPart) {
    if (loadState.videoSource == video.source) {
      loadState.onSourceBroken()
      notifyChanged("VideoState.SOURCE_VIDEO_BROKEN")
    } else {
      notifyChanged("VideoState.VIDEO_BROKEN")
    }
  }

  fun onVideoReady() {
    // Only the first ready event moves the preview to 0.
    if (isFirstLoad) {
      updatePreviewTime(0)
      isFirstLoad = false
    }
    notifyChanged("VideoState.VIDEO_READY")
  }

  protected fun onVideoReset() {
    cachedDuration = -1
    setVideoPart(null)
  }

  protected fun onVideoRestart() {
    updatePreviewTime(0)
    isFrameReady = true
    presentationTime = 0
  }

  protected fun onVideoUpdated() {
    // Don't override if we have a more specific range
    if (trimEnd <= 0L) {
      playbackClock.setRange(trimSettings.clampedStartTime, trimSettings.trimLength)
    }
  }
}

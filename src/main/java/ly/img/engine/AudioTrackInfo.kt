package ly.img.engine

/**
 * Describes a single audio track. The packet count is an Int, but the frame count is a Long, so
 * frame totals can go beyond the Int range.
 */
data class AudioTrackInfo(
        /**
         * The audio codec of this track.
         **/
        val audioCodec: String,
        /**
         * The number of audio channels in this track.
         **/
        val channels: Int,
        /**
         * The sample rate of this track.
         **/
        val sampleRate: Int,
        /**
         * The duration of this track in seconds.
         **/
        val audioDuration: Double,
        /**
         * The number of audio packets in this track.
         **/
        val numAudioPackets: Int,
        /**
         * The number of audio frames in this track.
         **/
        val numAudioFrames: Long,
        /**
         * The name of the track.
         **/
        val trackName: String,
        /**
         * The index of the track.
         **/
        val trackIndex: Int,
        /**
         * The language of the track.
         **/
        val language: String,
)

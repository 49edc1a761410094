/*
 * Scans the device's regular codec list for an encoder that accepts a given MIME type. A failed
 * search throws MediaEncoderException. isMediaEncoderSupported runs that search once for the video
 * type and stores the result as a flag.
 */
package com.ixtenix.engine.encoder

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import com.ixtenix.engine.Recorder
import com.ixtenix.funnetworks.util.Logger

object MediaEncoderUtils {

    val VIDEO_MIME_TYPE: String = "video/avc"
    val AUDIO_MIME_TYPE: String = "audio/mp4a-latm"

    /**
     * Evaluated once, when the object first initialises. VIDEO_MIME_TYPE must be declared above
     * it, because object properties initialise in order. A missing encoder gives false instead of
     * an exception.
     */
    val isMediaEncoderSupported: Boolean = try {
        getMediaCodecInfo(VIDEO_MIME_TYPE)
        true
    } catch (e: MediaEncoderException) {
        false
    }


    // Returns the first encoder that supports the given MIME type.
    @Throws(MediaEncoderException::class)
    fun getMediaCodecInfo(mimeType: String): MediaCodecInfo {
        val codecInfos = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        for (codecInfo in codecInfos) {
            if (!codecInfo.isEncoder) {
                continue
            }
            val types = codecInfo.supportedTypes
            // The match is exact string equality on each supported type.
            val supported = types.any { it == mimeType && !it.isBlank() }

            if (!supported) {
                continue
            }

            Logger.debug(Recorder.TAG, "MediaCodecInfo ${codecInfo.name}")
            return codecInfo
        }

        // Reached when no encoder matches, including when the codec list is empty.
        throw MediaEncoderException("Codec for MIME type $mimeType not available")
    }
}

/*
 * Turns a stream of bitmaps into an encoded video track and muxes it into an MPEG-4 file, together
 * with audio samples copied from an input file. The constructor opens the audio file, configures
 * and starts the video codec, and adds the audio track to the muxer. startEncoding then runs
 * encode on one background thread. Producers push frames with addBitmap and end the stream with
 * finishEncoding or abortEncoding; each of these counts down a shared latch that the encoder
 * thread waits on while the queue is empty. The result is reported through the callback's
 * onSuccess or onFail.
 */
package com.ixtenix.engine.encoder

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM
import android.media.MediaCodec.BufferInfo
import android.media.MediaCodec.CONFIGURE_FLAG_ENCODE
import android.media.MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
import android.media.MediaCodec.INFO_TRY_AGAIN_LATER
import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar
import android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar
import android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
import android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
import android.media.MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar
import android.media.MediaExtractor
import android.media.MediaExtractor.SEEK_TO_CLOSEST_SYNC
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaMuxer.OutputFormat
import com.ixtenix.funnetworks.util.Logger
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each frame is converted at the bitmap's own size, so bitmaps are expected to match the width and
 * height the codec is configured with here.
 */
class MediaEncoderImpl(
    width: Int,
    height: Int,
    private val frameRate: Int,
    videoBitRate: Int,
    inputAudioFile: File,
    outputMediaFile: File,
    private val callback: MediaEncoder.MediaEncoderCallback
) : MediaEncoder {

    private val TAG = MediaEncoder::class.java.simpleName
    /**
     * These are group codes from getColorFormatGroup. A group at or above COLOR_FORMAT_PLANAR is
     * one the converters can fill, which is the test selectColorFormat uses.
     */
    private val COLOR_FORMAT_SEMI_PLANAR = 1
    private val COLOR_FORMAT_PLANAR = 0
    private val COLOR_FORMAT_UNKNOWN = -1
    /**
     * Guards the check-then-countDown on newFrameLatch that the three producer methods share.
     */
    private val lock = Object()
    private var abortEncoding = false
    private var finishEncoding = false
    private var processedBitmapCount = 0
    private lateinit var videoMediaCodec: MediaCodec
    /**
     * Set in init from the chosen codec color format; getNV21 uses it to pick the byte layout.
     */
    private var colorFormatGroup: Int = COLOR_FORMAT_PLANAR
    private lateinit var mediaMuxer: MediaMuxer
    /**
     * The audio index comes from init, while the video index is assigned only once the codec
     * reports its output format.
     */
    private var audioTrack: Int = 0
    private var videoTrack: Int = 0
    /**
     * KEY_I_FRAME_INTERVAL is in seconds, so the codec is asked for a key frame every second.
     */
    private val VIDEO_KEY_FRAME_INTERVAL = 1
    /**
     * A var because abortEncoding swaps in a new empty queue.
     */
    private var bitmapQueue = ConcurrentLinkedQueue<Bitmap>()
    /**
     * Counts every bitmap ever added and is never lowered as frames are encoded.
     */
    private val bitmapCounter = AtomicInteger()
    /**
     * The count starts at one, so once it is counted down the latch stays open and later awaits
     * return at once.
     */
    private val newFrameLatch = CountDownLatch(1)
    private val executor = Executors.newSingleThreadExecutor()
    private val audioExtractor = MediaExtractor()


    init {
        audioExtractor.setDataSource(inputAudioFile.path)
        // Only track 0 of the audio file is read, and its format becomes the muxer's audio track.
        audioExtractor.selectTrack(0)
        val mediaFormat = audioExtractor.getTrackFormat(0)
        val videoCodecInfo = MediaEncoderUtils.getMediaCodecInfo(MediaEncoderUtils.VIDEO_MIME_TYPE)
        videoMediaCodec = MediaCodec.createByCodecName(videoCodecInfo.name)
        val videoFormat = MediaFormat.createVideoFormat(
            MediaEncoderUtils.VIDEO_MIME_TYPE, width, height
        )
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoBitRate)
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
        val colorFormat = selectColorFormat(videoCodecInfo, MediaEncoderUtils.VIDEO_MIME_TYPE)
        colorFormatGroup = getColorFormatGroup(colorFormat)
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat)
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, VIDEO_KEY_FRAME_INTERVAL)
        videoMediaCodec.configure(videoFormat, null, null, CONFIGURE_FLAG_ENCODE)
        videoMediaCodec.start()

        // The audio track is added now, but the muxer is started only when the video format is
        // known, because every track has to be added before start.
        mediaMuxer = MediaMuxer(outputMediaFile.path, OutputFormat.MUXER_OUTPUT_MPEG_4)
        audioTrack = mediaMuxer.addTrack(mediaFormat)
        // Rewinds the extractor so the audio copy in encode begins at the first sample.
        audioExtractor.seekTo(0, SEEK_TO_CLOSEST_SYNC)
    }

    override fun startEncoding(): MediaEncoder {
        // submit returns at once, and encode runs on the executor's single thread, which owns the
        // codec and muxer from then on.
        executor.submit(Runnable {
            try {
                encode()
            } catch (e: Exception) {
                // A codec or muxer error (a muxer that never started among them) fails the
                // encoding; the codec and muxer are released as encode does at its end.
                callback.onFail()
                videoMediaCodec.release()
                mediaMuxer.release()
            }
        })
        return this
    }

    /**
     * Runs in three phases: encode queued frames, send end-of-stream and drain the codec, then
     * copy all audio samples. After that it stops and releases the codec and muxer, and reports
     * the result.
     */
    private fun encode() {
        val info = BufferInfo()
        // Used as the write position inside buffer for readSampleData, and passed with info to
        // writeSampleData.
        info.offset = 100

        val buffer = ByteBuffer.allocate(256 * 1024)

        // Ends on abort, or on finish once the queue is empty; if finish arrives with three frames
        // queued, those three are still encoded first.
        while (! abortEncoding && ! (finishEncoding && bitmapQueue.size == 0)) {
            var bmp: Bitmap?
            bmp = bitmapQueue.poll()
            if (bmp == null) {
                try {
                    newFrameLatch.await()
                } catch (ignored: InterruptedException) {
                }
                bmp = bitmapQueue.poll()
            }

            // Reached when finish or abort woke the wait with no frame queued; the loop condition
            // then decides whether to stop.
            if (bmp == null) {
                continue
            }

            val input = getNV21(bmp.width, bmp.height, bmp)
            // The timeout is in microseconds, so this waits up to 10 ms. If no input buffer frees
            // up, this frame is not queued and the count stays put, so the next frame takes its
            // timestamp.
            val inputBufferIndex = videoMediaCodec.dequeueInputBuffer(10000)
            if (inputBufferIndex >= 0) {
                val inputBuffer = videoMediaCodec.getInputBuffer(inputBufferIndex)
                if (inputBuffer != null) {
                    inputBuffer.clear()
                    inputBuffer.put(input)
                    videoMediaCodec.queueInputBuffer(
                        inputBufferIndex,
                        0,
                        input.size,
                        computePresentationTime(processedBitmapCount.toLong(), frameRate),
                        0
                    )
                    processedBitmapCount ++
                }
            }

            // Only one output is taken per input frame, so output can lag behind input; the drain
            // after the loop collects the rest.
            val bufferInfo = BufferInfo()
            val outputBufferIndex = videoMediaCodec.dequeueOutputBuffer(
                bufferInfo,
                10000
            )
            if (outputBufferIndex == INFO_TRY_AGAIN_LATER) {
                // no output available yet
                Logger.error(TAG, "No output from encoder available")
            } else if (outputBufferIndex == INFO_OUTPUT_FORMAT_CHANGED) {
                // The audio track is already added, so adding the video track completes the muxer
                // and it can start; writeSampleData needs a started muxer.
                val mediaFormat = videoMediaCodec.outputFormat
                videoTrack = mediaMuxer.addTrack(mediaFormat)
                mediaMuxer.start()
            } else if (outputBufferIndex < INFO_OUTPUT_FORMAT_CHANGED) {
                // let's ignore it
                Logger.error(TAG, "Unexpected status %s", outputBufferIndex)
            } else {
                if (bufferInfo.size != 0) {
                    val encodedData = videoMediaCodec.getOutputBuffer(
                        outputBufferIndex
                    )
                    if (encodedData != null) {
                        // Limits the buffer to the bytes of this sample before it is muxed.
                        encodedData.position(bufferInfo.offset)

                        encodedData.limit(bufferInfo.offset + bufferInfo.size)
                        mediaMuxer.writeSampleData(videoTrack, encodedData, bufferInfo)
                        videoMediaCodec.releaseOutputBuffer(outputBufferIndex, false)
                    }
                }
            }
        }

        // Finish ends the stream: the encoder gets its end and gives back every frame it still
        // holds, up to the end.
        var endQueued = false
        val endInfo = BufferInfo()
        // Loops until the codec returns a buffer flagged end-of-stream, or until abort is set.
        while (! abortEncoding && (endInfo.flags and BUFFER_FLAG_END_OF_STREAM) == 0) {
            // After the end is queued, -1 skips dequeuing more input, so only outputs are
            // collected.
            val endIndex = if (endQueued) -1 else videoMediaCodec.dequeueInputBuffer(10000)
            if (endIndex >= 0) {
                videoMediaCodec.queueInputBuffer(
                    endIndex,
                    0,
                    0,
                    computePresentationTime(processedBitmapCount.toLong(), frameRate),
                    BUFFER_FLAG_END_OF_STREAM
                )
                endQueued = true
            }
            val outputBufferIndex = videoMediaCodec.dequeueOutputBuffer(endInfo, 10000)
            if (outputBufferIndex == INFO_OUTPUT_FORMAT_CHANGED) {
                videoTrack = mediaMuxer.addTrack(videoMediaCodec.outputFormat)
                mediaMuxer.start()
            } else if (outputBufferIndex >= 0) {
                val encodedData = videoMediaCodec.getOutputBuffer(outputBufferIndex)
                if (endInfo.size != 0 && encodedData != null) {
                    encodedData.position(endInfo.offset)
                    encodedData.limit(endInfo.offset + endInfo.size)
                    mediaMuxer.writeSampleData(videoTrack, encodedData, endInfo)
                }
                videoMediaCodec.releaseOutputBuffer(outputBufferIndex, false)
            }
        }

        // Copies samples until readSampleData returns a negative size, which marks the end of the
        // track; each sample keeps the extractor's timestamp and flags.
        while (! abortEncoding) {
            info.size = audioExtractor.readSampleData(buffer, info.offset)
            if (info.size < 0) {
                info.size = 0
                break
            } else {
                info.presentationTimeUs = audioExtractor.sampleTime
                info.flags = audioExtractor.sampleFlags
                mediaMuxer.writeSampleData(audioTrack, buffer, info)
                audioExtractor.advance()
            }
        }

        // The callback runs only after the codec and muxer are released, so the output file is
        // complete when onSuccess fires.
        videoMediaCodec.stop()
        videoMediaCodec.release()
        mediaMuxer.stop()
        mediaMuxer.release()

        if (abortEncoding) {
            callback.onFail()
        } else {
            callback.onSuccess()
        }
    }

    /**
     * Reads the bitmap's ARGB pixels and converts them to the layout of colorFormatGroup. An
     * unknown group falls back to the planar layout.
     */
    private fun getNV21(inputWidth: Int, inputHeight: Int, scaled: Bitmap): ByteArray {
        val argb = IntArray(inputWidth * inputHeight)
        scaled.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight)
        var yuv: ByteArray?
        if (colorFormatGroup == COLOR_FORMAT_SEMI_PLANAR) {
            yuv = encodeYUV420SemiPlanar(argb, inputWidth, inputHeight)
        } else if (colorFormatGroup == COLOR_FORMAT_PLANAR) {
            yuv = encodeYUV420Planar(argb, inputWidth, inputHeight)
        } else {
            yuv = encodeYUV420Planar(argb, inputWidth, inputHeight)
        }

        return yuv
    }

    /**
     * Writes a Y byte for each pixel, then interleaved U,V pairs. For a 4x2 frame that is 12
     * bytes: Y at 0..7, and pairs from pixels 0 and 2 of row 0 at 8..11.
     */
    private fun encodeYUV420SemiPlanar(argb: IntArray, width: Int, height: Int): ByteArray {
        val frameSize = width * height
        val yuv = ByteArray(frameSize * 3 / 2)

        var yIndex = 0
        var uvIndex = frameSize

        // pixel index
        var index = 0
        for (j in 0 until height) {
            for (i in 0 until width) {
                // Infix calls bind left to right, so this is (pixel and 0xff0000) shr 16; the
                // arithmetic inside the next formulas happens before shr 8.
                val R = argb[index] and 0xff0000 shr 16
                val G = argb[index] and 0xff00 shr 8
                val B = argb[index] and 0xff shr 0

                // well known RGB to YUV algorithm
                var Y = ((66 * R + 129 * G + 25 * B + 128 shr 8) + 16)
                // For white (255,255,255), Y is 219+16=235 and U and V both come out at 0+128=128;
                // results are clamped to 0..255 before storing.
                var U = ((-38 * R - 74 * G + 112 * B + 128 shr 8) + 128)
                var V = ((112 * R - 94 * G - 18 * B + 128 shr 8) + 128)

                // A plane of Y followed by interleaved U and V samples, taken from
                //    every other pixel on every other scanline.
                yuv[yIndex++] = if (Y < 0) 0 else if (Y > 255) 255.toByte() else Y.toByte()
                // Chroma is taken only from even rows at even pixel indexes, one sample for each
                // 2x2 block.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv[uvIndex++] = if (U < 0) 0 else if (U > 255) 255.toByte() else U.toByte()
                    yuv[uvIndex++] = if (V < 0) 0 else if (V > 255) 255.toByte() else V.toByte()
                }

                index++
            }
        }
        return yuv
    }

    private fun encodeYUV420Planar(argb: IntArray, width: Int, height: Int): ByteArray {
        val frameSize = width * height

        val yuv = ByteArray(frameSize * 3 / 2)
        var yIndex = 0
        var uIndex = frameSize
        // The U plane starts at frameSize and the V plane a quarter frame later; for 4x2 that puts
        // U at 8..9 and V at 10..11.
        var vIndex = frameSize + frameSize / 4

        var R: Int
        var G: Int
        var B: Int
        var Y: Int
        var U: Int
        var V: Int

        // pixel index
        var index = 0
        for (j in 0 until height) {
            for (i in 0 until width) {
                R = argb[index] and 0xff0000 shr 16
                G = argb[index] and 0xff00 shr 8
                B = argb[index] and 0xff shr 0

                // well known RGB to YUV algorithm
                Y = ((66 * R + 129 * G + 25 * B + 128 shr 8) + 16)
                U = ((-38 * R - 74 * G + 112 * B + 128 shr 8) + 128)
                V = ((112 * R - 94 * G - 18 * B + 128 shr 8) + 128)

                // A plane of Y followed by separate U and V planes, sampled from
                //    every other pixel on every other scanline.
                yuv[yIndex++] = if (Y < 0) 0 else if (Y > 255) 255.toByte() else Y.toByte()
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv[vIndex++] = if (V < 0) 0 else if (V > 255) 255.toByte() else V.toByte()
                    yuv[uIndex++] = if (U < 0) 0 else if (U > 255) 255.toByte() else U.toByte()
                }

                index++
            }
        }

        return yuv
    }

    /**
     * Presentation time in microseconds; at 30 fps, frame 3 gets 128 + 3000000/30 = 100128.
     */
    private fun computePresentationTime(frameIndex: Long, framerate: Int): Long {
        return (128 + frameIndex * 1000000 / framerate)
    }

    /**
     * Takes the first codec color format that getColorFormatGroup recognises, keeping the codec's
     * own order of formats.
     */
    private fun selectColorFormat(codecInfo: MediaCodecInfo, mimeType: String): Int {
        var result: Int? = null
        val capabilities = codecInfo.getCapabilitiesForType(mimeType)
        for (colorFormat in capabilities.colorFormats) {
            val colorFormatGroup = getColorFormatGroup(colorFormat)
            if (colorFormatGroup >= COLOR_FORMAT_PLANAR) {
                result = colorFormat
                break
            }
        }

        if (result == null) {
            Logger.error(TAG, "Color format not recognized " + codecInfo.name)
        }
        // When no format is recognised, 0 is returned after logging, and init then puts it in the
        // video format.
        return result ?: 0
    }

    /**
     * Several codec constants share one byte layout, so they map onto one of two groups, or onto
     * unknown.
     */
    private fun getColorFormatGroup(colorFormat: Int): Int {
        when (colorFormat) {
            COLOR_FormatYUV420SemiPlanar, COLOR_FormatYUV420PackedSemiPlanar, COLOR_TI_FormatYUV420PackedSemiPlanar -> return COLOR_FORMAT_SEMI_PLANAR
            COLOR_FormatYUV420Planar, COLOR_FormatYUV420PackedPlanar -> return COLOR_FORMAT_PLANAR
            else -> return COLOR_FORMAT_UNKNOWN
        }
    }

    /**
     * Wakes an encoder thread that waits on an empty queue, so encode can see the flag and drain
     * what is left.
     */
    override fun finishEncoding() {
        finishEncoding = true
        synchronized(lock) {
            // Checking the count under the lock keeps callers on different threads from counting
            // down the same latch twice.
            if (newFrameLatch.count > 0) {
                newFrameLatch.countDown()
            }
        }
    }

    /**
     * Sets both flags, so encode skips the end-of-stream drain and the audio copy and reports
     * onFail.
     */
    override fun abortEncoding() {
        finishEncoding = true
        abortEncoding = true
        // The new empty queue discards frames that have not been polled yet.
        bitmapQueue = ConcurrentLinkedQueue<Bitmap>()
        synchronized(lock) {
            if (newFrameLatch.count > 0) {
                newFrameLatch.countDown()
            }
        }
    }

    /**
     * Each bitmap is counted and the waiting encoder thread is woken.
     */
    override fun addBitmap(bitmap: Bitmap) {
        bitmapQueue.add(bitmap)
        bitmapCounter.addAndGet(1)
        synchronized(lock) {
            if (newFrameLatch.count > 0) {
                newFrameLatch.countDown()
            }
        }
    }

    /**
     * Returns the total number added, not the number already encoded.
     */
    override fun getBitmapCount(): Int {
        return bitmapCounter.get()
    }
}

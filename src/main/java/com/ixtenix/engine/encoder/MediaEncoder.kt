/*
 * Contract for an encoder that takes bitmap frames and reports completion through a callback.
 */
package com.ixtenix.engine.encoder

import android.graphics.Bitmap

interface MediaEncoder {

    fun startEncoding(): MediaEncoder

    fun finishEncoding()

    fun abortEncoding()

    fun addBitmap(bitmap: Bitmap)

    fun getBitmapCount(): Int

    interface MediaEncoderCallback {

        fun onSuccess()

        fun onFail()
    }
}

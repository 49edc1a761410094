/*
 * Loads an image from a URL into an ImageView through Coil, installing on the first call a
 * process-wide loader whose OkHttp client shares one disk cache with a retry interceptor.
 */
package com.ixtenix.felis.ui.image

import android.content.Context
import android.widget.ImageView
import app.cache.retry.CoilRetryInterceptor
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.util.CoilUtils
import com.ixtenix.felis.ui.R
import okhttp3.OkHttpClient

/**
 * Set by the first loadUrl call so that the custom loader is installed only once.
 */
private var initialized = false

fun ImageView.loadUrl(url: String?, placeholder: Int = R.color.ui_image_placeholder) {
    if (!initialized) {
        initialized = true
        Coil.setImageLoader(createImageLoader(context))
    }

    Coil.imageLoader(context)
        .enqueue(
            ImageRequest.Builder(context)
                .data(url)
                .target(this)
                .apply {
                    crossfade(true)
                    placeholder(placeholder)
                    // The same placeholder also shows when the load fails.
                    error(placeholder)
                }.build(),
        )
}

private fun createImageLoader(context: Context): ImageLoader {
    val cache = CoilUtils.createDefaultCache(context)

    return ImageLoader.Builder(context.applicationContext).okHttpClient {
        OkHttpClient.Builder()
            .addInterceptor(CoilRetryInterceptor(cache))
            .cache(cache)
            .build()
    }.build()
}

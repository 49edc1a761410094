/*
 * Extension helpers that turn resource IDs and theme attributes into drawables, colors and
 * dimensions, plus a toast shortcut. Each attribute resolver first asks the current theme which
 * resource ID the attribute points to, then passes that ID to the matching resource getter.
 */
@file:JvmName("ContextKt")

package com.ixtenix.talkingfriends.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Throws Resources.NotFoundException instead of returning null, so callers always get a non-null
 * drawable.
 */
internal fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable =
    ContextCompat.getDrawable(this, resId) ?: throw Resources.NotFoundException()

internal fun Context.getColorCompat(@ColorRes resId: Int): Int =
    ContextCompat.getColor(this, resId)

internal fun Context.getDimenCompat(@DimenRes resId: Int): Float =
    resources.getDimension(resId)

internal fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

internal fun Context.getResourceAttribute(@AttrRes attr: Int): Int {
    val value = TypedValue()
    // Passing true follows references, so resourceId holds the final resource; if nothing
    // resolves, it keeps its default of 0.
    theme.resolveAttribute(attr, value, true)
    return value.resourceId
}

internal fun Context.resolveColorAttribute(@AttrRes attr: Int) = getColorCompat(getResourceAttribute(attr))

/**
 * The float dimension is truncated toward zero, so 12.7 px becomes 12.
 */
internal fun Context.resolveDimenAttribute(@AttrRes attr: Int) = getDimenCompat(getResourceAttribute(attr)).toInt()

internal fun Context.resolveFloatDimenAttribute(@AttrRes attr: Int) = getDimenCompat(getResourceAttribute(attr))

internal fun Context.resolveDrawableAttribute(@AttrRes attr: Int) = getDrawableCompat(getResourceAttribute(attr))

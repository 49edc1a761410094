/*
 * View helpers that get an inflater from the view's context, give a grey multiply filter for a
 * disabled look, and set padding on one or two sides while keeping the other sides unchanged.
 */
@file:JvmName("ViewExtensions")

package com.ixtenix.talkingfriends.extensions

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View

internal fun View.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

/**
 * This is a getter, so every read builds a new filter object.
 */
internal val View.disabledColorFilter: ColorFilter
    get() = PorterDuffColorFilter(0x88F0F0F0.toInt(), PorterDuff.Mode.MULTIPLY)

internal fun View.setTopPadding(newPadding: Int) = setPadding(paddingLeft, newPadding, paddingRight, paddingBottom)

internal fun View.setBottomPadding(newPadding: Int) = setPadding(paddingLeft, paddingTop, paddingRight, newPadding)

internal fun View.setLeftPadding(newPadding: Int) = setPadding(newPadding, paddingTop, paddingRight, paddingBottom)

internal fun View.setRightPadding(newPadding: Int) = setPadding(paddingLeft, paddingTop, newPadding, paddingBottom)

/**
 * Puts the same value on left and right, so 8 gives left 8 and right 8 while top and bottom stay
 * as they were.
 */
internal fun View.setHorizontalPadding(newPadding: Int) = setPadding(newPadding, paddingTop, newPadding, paddingBottom)

internal fun View.setVerticalPadding(newPadding: Int) = setPadding(paddingLeft, newPadding, paddingRight, newPadding)

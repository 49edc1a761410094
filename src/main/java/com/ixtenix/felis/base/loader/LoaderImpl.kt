package com.ixtenix.felis.base.loader

import android.content.Context
import loader.impl.ReflectiveLoader
import javax.inject.Inject

/**
 * The Loader the hand-written components build; the lookup itself is ReflectiveLoader's.
 */
class LoaderImpl @Inject constructor(context: Context) : Loader by ReflectiveLoader(context)

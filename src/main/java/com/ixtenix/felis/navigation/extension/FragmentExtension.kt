/*
 * Gives any fragment its activity's Navigation, and throws if the fragment is not attached to an
 * activity.
 */
package com.ixtenix.felis.navigation.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.FelisNavigation
import com.ixtenix.felis.navigation.Navigation

val Fragment.navigation: Navigation
    get() {
        val activity = requireActivity()
        return FelisNavigation.getInstance(activity)
    }

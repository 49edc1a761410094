/*
 * Routes a navigation result back to the screen that asked for it. setRequestCode stamps the
 * current back stack entry with a request code. setPendingResult holds a result until
 * deliverPendingResult copies it into the saved state of the entry that is current at that point,
 * then notifies listeners. Once any listener handles the result, the stored result and request
 * code are cleared. setNavController must run before setRequestCode.
 */
package com.ixtenix.felis.navigation.factory

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.NavigationLog
import javax.inject.Inject

internal class ResultController @Inject constructor() {

    private var navController: NavController? = null

    private val resultListeners = ArrayList<Navigation.OnResultListener>()

    private var pendingResult: NavigationResult? = null

    fun setRequestCode(requestCode: Int) {
        // requireNotNull throws IllegalArgumentException if setNavController has not run yet.
        val navController = requireNotNull(navController)
        val savedState = navController.currentBackStackEntry?.savedStateHandle
        savedState?.set(REQUEST_CODE_KEY, requestCode)
    }

    fun setPendingResult(resultCode: Int, bundle: Bundle?) {
        pendingResult = NavigationResult(resultCode, bundle)
    }

    fun deliverPendingResult(navController: NavController) {
        // Returns without effect unless a result is pending and the current entry holds a request
        // code. In that case the result stays pending for a later call.
        val result = pendingResult ?: return
        val savedState = navController.currentBackStackEntry?.savedStateHandle ?: return
        val requestCode = savedState.get<Int>(REQUEST_CODE_KEY) ?: return
        logger().debug(NavigationLog.getNavigationMarker(), "Set result: '$result' for requestCode: '$requestCode'")
        savedState[RESULT_KEY] = result
        this.pendingResult = null
        notifyListeners(savedState, resultListeners)
    }

    fun addResultListener(resultListener: Navigation.OnResultListener) {
        resultListeners.addSynchronized(resultListener)
        // Covers a listener added after delivery: a result already stored on the current entry is
        // offered to it at once.
        navController?.currentBackStackEntry?.savedStateHandle?.let {
            notifyListeners(it, listOf(resultListener))
        }
    }

    fun removeResultListener(resultListener: Navigation.OnResultListener) {
        resultListeners.removeSynchronized(resultListener)
    }

    fun setNavController(navController: NavController) {
        this.navController = navController
    }

    private fun notifyListeners(savedState: SavedStateHandle, listeners: List<Navigation.OnResultListener>) {
        val requestCode = savedState.get<Int>(REQUEST_CODE_KEY) ?: return
        val result = savedState.get<NavigationResult>(RESULT_KEY) ?: return

        var anyListenerFound = false

        // Once a listener has handled the result, the remaining listeners are not asked.
        listeners.forEachSynchronized {
            anyListenerFound = anyListenerFound ||
                it.onNavigationResult(
                    requestCode,
                    result.resultCode,
                    result.data
                )
        }

        // If no listener returned true, the result and request code stay stored. They are offered
        // again to the next listener that is added.
        if (anyListenerFound) {
            logger().debug(NavigationLog.getNavigationMarker(), "Notify result, requestCode: '$requestCode', result: '$result'")
            savedState.remove<NavigationResult>(RESULT_KEY)
            savedState.remove<Int>(REQUEST_CODE_KEY)
        }
    }
}

package com.ixtenix.felis.navigation

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavDirections

/**
 * Every add listener call is tied to a LifecycleOwner, so callers never remove listeners
 * themselves.
 */
interface Navigation {

    /**
     * Listener for the pop back stack events.
     *
     * Use in pair with [addOnPopBackStackListener].
     */
    fun interface OnPopBackStackListener {

        /**
         * Called when pop back stack is triggered.
         *
         * @return return true stating that event was handled, false otherwise.
         */
        fun onPopBackStackTriggered(): Boolean
    }

    /**
     * Listener for the navigation result.
     *
     * Use in pair with [addOnResultListener].
     */
    fun interface OnResultListener {

        /**
         * Called when a navigation result is delivered.
         *
         * @param requestCode Request code of the destination destination.
         * @param resultCode Result code.
         * @param bundle Arguments provided with the result.
         *
         * @return return true, event was handled, false otherwise.
         */
        fun onNavigationResult(requestCode: Int, resultCode: Int, bundle: Bundle?): Boolean
    }

    /**
     * Listener for the navigation state changes.
     *
     * Use in pair with [addOnStateChangeListener].
     */
    fun interface OnStateChangeListener {

        /**
         * Called when navigation state is changed.
         *
         * @param isOpen True in case of any custom screen is open, false otherwise.
         */
        fun onNavigationStateChanged(isOpen: Boolean)
    }

    /**
     * Add pop back stack listener to the client [LifecycleOwner].
     *
     * Lifecycle is handled automatically.
     *
     * @param lifecycleOwner Lifecycle owner.
     * @param onPopBackStackListener Listener.
     */
    fun addOnPopBackStackListener(
        lifecycleOwner: LifecycleOwner,
        onPopBackStackListener: OnPopBackStackListener
    )

    /**
     * Add navigation result listener to the client [LifecycleOwner].
     *
     * Lifecycle is handled automatically.
     *
     * @param lifecycleOwner Lifecycle owner.
     * @param onResultListener Listener.
     */
    fun addOnResultListener(
        lifecycleOwner: LifecycleOwner,
        onResultListener: OnResultListener
    )

    /**
     * Add navigation state change listener to the client [LifecycleOwner].
     *
     * Lifecycle is handled automatically.
     *
     * @param lifecycleOwner Lifecycle owner.
     * @param onStateChangeListener Listener.
     */
    fun addOnStateChangeListener(
        lifecycleOwner: LifecycleOwner,
        onStateChangeListener: OnStateChangeListener
    )

    /**
     * Pop back stack to the previous destination.
     *
     * @return True if pop was successful otherwise false.
     */
    fun popBackStack(): Boolean

    /**
     * Navigate to the requested destination.
     *
     * Prevent duplicate navigation in case of double click, previous navigation action must be
     * performed first, subsequent navigation actions will be ignored until that initial one is completed.
     *
     * @param destination Destination to navigate to.
     * @param requestCode Optional identificator which is reported to [OnResultListener] when the
     * result is set by any destination. So two [OnResultListener]'s with different [requestCode] can ensure
     * that they have a result for their requested destination only.
     */
    fun navigate(destination: Destination, requestCode: Int? = null)

    /**
     * Navigate to the requested destination.
     *
     * Prevent duplicate navigation in case of double click, previous navigation action must be
     * performed first, subsequent navigation actions will be ignored until that initial one is completed.
     *
     * @param directions Destination directions to navigate to.
     * @param requestCode Optional identificator which is reported to [OnResultListener] when the
     * result is set by any destination. So two [OnResultListener]'s with different [requestCode] can ensure
     * that they have a result for their requested destination only.
     */
    fun navigate(directions: NavDirections, requestCode: Int? = null)

    /**
     * Navigate to the requested list of destinations.
     *
     * Prevent duplicate navigation in case of double click, this prevention will be applied only
     * to the last destination.
     *
     * @param destinations List of destinations to navigate to.
     */
    fun navigate(destinations: List<Destination>)

    /**
     * Set result to the previous destination.
     *
     * @param resultCode Result code of the destination.
     * @param data Optional arguments which can be read as part of [OnResultListener]
     */
    fun setResult(resultCode: Int, data: Bundle? = null)

    /**
     * Create custom screen navigator with delegate.
     * @param delegate Method that will be invoked upon navigation action.
     */
    fun <TArgs> createCustomNavigator(
        delegate: (TArgs) -> Unit
    ): Navigator<TArgs>

    /**
     * Check if destination exists.
     * This method will check via resId if the destination exists.
     * @param destination The Destination of navigation action
     */
    fun hasDestination(destination: Destination): Boolean

    /**
     * Get current backstack resource id.
     * In case of custom screens, the value will be backstack of the last real sdk screen.
     */
    fun getCurrentBackStackEntryId(): Int?

    /**
     * Get previous backstack resource id.
     * In case of custom screens, the value will be backstack of the first real sdk screen.
     */
    fun getPreviousBackStackEntryId(): Int?

    /**
     * Set up navigation inside the given container view.
     * @param view Root view of the client view
     */
    fun setupView(view: ViewGroup)

    /**
     * Save the navigation state into [outState].
     */
    fun onSaveInstanceState(outState: Bundle)

    /**
     * Clear all destinations previously added to the navigation stack.
     */
    fun clearBackStack()
}

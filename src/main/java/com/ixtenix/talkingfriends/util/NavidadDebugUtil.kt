/*
 * Shows or hides an ad library's debug panel by reaching into an Inventory through reflection.
 * drawNavidAdDebugView reads a boolean preference whose key comes from a string resource looked up
 * by name. When it is true, the panel is added; when it is false, the panel is removed. Adding
 * reads the private o7Ads field and the load and show callbacks of the interstitial and rewarded
 * objects. It passes these to the library's createDebugViewGroup and attaches the result, tagged,
 * to the activity content. setDebugButtonViewPosition can then move the panel below the safe-area
 * top inset.
 */
package com.ixtenix.talkingfriends.util

import android.app.Activity
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixtenix.felis.inventory.Inventory
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea
import com.ixtenix.inventory.api.core.AdUnits

@Deprecated("Support for NavidAd debug options will be removed and has to be provided by the " +
        "NavidAd library itself")
object NavidadDebugUtil {

    private const val inventoryDebugLayoutTag = "inventory_debug_layout_tag"
    private const val DEBUG_VIEW_LEFT_MARGIN = 10
    private const val DEBUG_VIEW_TOP_MARGIN = 250

    /**
     * Returns null if the key or preference lookup fails, if the switch is off, or if adding
     * yields nothing, for example because a tagged panel is already present.
     */
    fun drawNavidAdDebugView(inventory: Inventory, activity: Activity): ViewGroup? {
        return runCatching {
            // getIdentifier returns 0 for a missing resource, and getString(0) then throws;
            // runCatching turns that into null, so nothing is added or removed.
            val preferenceKey = activity.getString(
                activity.resources.getIdentifier(
                "inventory_debug_buttons_switch_key", "string", activity.packageName)
            )
            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                    preferenceKey, false)
        }.getOrNull()?.let { displayDebugButtons ->
            if (displayDebugButtons) {
                addNavidAdDebugView(inventory, activity)
            } else {
                removeNavidAdDebugView(activity)
                null
            }
        }
    }

    /**
     * Calls the first declared method named openSettings that takes one parameter, passing the
     * activity. If the field or method is missing, it does nothing.
     */
    fun openNavidAdDebugMenu(inventory: Inventory, activity: Activity) {
        getNavidAdObject(inventory)?.let { navidAdObject ->
            navidAdObject.javaClass.declaredMethods.firstOrNull { method ->
                method.name == "openSettings" &&
                        method.parameterTypes.size == 1
            }?.invoke(navidAdObject, activity)
        }
    }

    /**
     * getDeclaredField looks only at the Inventory's own class, not its superclasses. Any
     * reflection failure gives null.
     */
    private fun getNavidAdObject(inventory: Inventory): Any? {
        return runCatching {
            inventory.javaClass.getDeclaredField("o7Ads").apply {
                isAccessible = true
            }.get(inventory)
        }.getOrNull()
    }

    /**
     * The takeIf stops a duplicate panel. If a view with the tag is already under
     * android.R.id.content, it returns null without building another.
     */
    private fun addNavidAdDebugView(inventory: Inventory, activity: Activity): ViewGroup? {
        return getNavidAdObject(inventory)?.takeIf { navidAdObject ->
            activity.findViewById<FrameLayout>(android.R.id.content)
                .findViewWithTag<ViewGroup?>(inventoryDebugLayoutTag) == null
        }?.let { navidAdObject ->

            val callbackPerAdTypeMap = mutableMapOf(
                AdUnits.DEFAULT_INTERSTITIAL to
                        getNavidAdDebugCallback(
                        "loadCallback", inventory.interstitial, inventory.interstitial.javaClass),
                AdUnits.DEFAULT_REWARDED to
                        getNavidAdDebugCallback(
                        "loadCallback", inventory.rewarded, inventory.rewarded.javaClass)
            )

            // Has the same keys as the load map but holds the showCallback fields. A value is null
            // where the lookup failed.
            val displayCallbackPerAdTypeMap = mutableMapOf(
                AdUnits.DEFAULT_INTERSTITIAL to
                        getNavidAdDebugCallback(
                        "showCallback", inventory.interstitial, inventory.interstitial.javaClass),
                AdUnits.DEFAULT_REWARDED to
                        getNavidAdDebugCallback(
                        "showCallback", inventory.rewarded, inventory.rewarded.javaClass)
            )

            ((navidAdObject.javaClass.declaredMethods.firstOrNull { method ->
                method.name == "createDebugViewGroup"
            })?.invoke(
                navidAdObject,
                activity,
                callbackPerAdTypeMap,
                displayCallbackPerAdTypeMap
            ) as ViewGroup?)?.also { viewGroup ->
                viewGroup.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        // Margins are in pixels: 10 on the left and 250 on top.
                        setMargins(DEBUG_VIEW_LEFT_MARGIN, DEBUG_VIEW_TOP_MARGIN, 0, 0)
                    }
                // The tag lets later calls find this view for the duplicate check and for removal.
                viewGroup.tag = inventoryDebugLayoutTag

                activity.findViewById<FrameLayout>(android.R.id.content).addView(viewGroup)
            }
        }
    }

    /**
     * Sets fresh layout params so the top margin is always 250 plus the inset. For example, an
     * inset of 80 gives 330. A null group is ignored.
     */
    fun setDebugButtonViewPosition(adViewGroup: ViewGroup?, displaySafeArea: DisplaySafeArea) {
        adViewGroup?.let { viewGroup ->
            (FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
                setMargins(DEBUG_VIEW_LEFT_MARGIN, DEBUG_VIEW_TOP_MARGIN + displaySafeArea.top,
                    0, 0)
            }.also {
                viewGroup.layoutParams = it
            }
        }
    }

    /**
     * Returns Unit on success and null if the lookup or removeView throws.
     */
    private fun removeNavidAdDebugView(activity: Activity): Unit? {
        return runCatching {
            val debugViewToRemove = activity.findViewById<FrameLayout>(android.R.id.content)
                .findViewWithTag<ViewGroup?>(inventoryDebugLayoutTag)
            activity.findViewById<FrameLayout>(android.R.id.content).removeView(debugViewToRemove)
        }.getOrNull()
    }

    /**
     * Searches only the direct superclass of clazz, so the field must be declared exactly there. A
     * null superclass or a missing field gives null.
     */
    private fun <T> getNavidAdDebugCallback(
        callbackName: String,
        inventory: T,
        clazz: Class<out T>
    ): Any? {
        return runCatching {
            clazz.superclass?.getDeclaredField(callbackName)?.apply {
                isAccessible = true
            }?.get(inventory)
        }.getOrNull()
    }
}

package com.ixtenix.funnetworks.extensions

import com.ixtenix.felis.core.config.domain.DisplayObstructionOrientation
import com.ixtenix.felis.core.config.domain.DisplayObstructions
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea
import com.ixtenix.funnetworks.util.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Provides JSON of this object, to be consumed in Engine callbacks.
 *
 * Schema:
 * {
 *   orientation: string - e.g. "portrait" or "landscapeLeft"
 *   obstructions:
 *     [
 *       {
 *         x: number
 *         y: number
 *         width: number
 *         height: number
 *         transparent: boolean
 *       },
 *       {...}
 *     ]
 *   safeArea: object - as created by [DisplaySafeArea.createJson]
 * }
 */
internal fun DisplayObstructions.toEngineCallbackJson(safeArea: DisplaySafeArea): String {
	// Any JSON failure is logged and the partly filled object is still returned, so callers always
	// get a JSON string.
	return JSONObject().also { json ->
		try {
			json.put(
				"orientation",
				getCode(this.orientation)
			)

			json.put(
				"obstructions",
				JSONArray().also { obstructionsJson ->
					this.obstructions.forEach { (rect, transparent) ->
						obstructionsJson.put(
							JSONObject().apply {
								// Rect edges are sent as origin plus size. For example, left 10,
								// top 20, right 110, bottom 70 gives x 10, y 20, width 100, height
								// 50.
								put("x", rect.left)
								put("y", rect.top)
								put("width", rect.width())
								put("height", rect.height())
								put("transparent", transparent)
							}
						)
					}
				}
			)

			json.put("safeArea", safeArea.createJson())
		} catch (e: JSONException) {
			Logger.error("Failed creating display obstructions info JSON", e)
		}
	}.toString()
}

/**
 * These codes are the orientation strings the engine callback receives, so changing one changes
 * what the engine sees.
 */
private fun getCode(orientation: DisplayObstructionOrientation): String {
	return when (orientation) {
		DisplayObstructionOrientation.Portrait -> "portrait"
		DisplayObstructionOrientation.PortraitUpsideDown -> "portraitUpsideDown"
		DisplayObstructionOrientation.LandscapeLeft -> "landscapeLeft"
		DisplayObstructionOrientation.LandscapeRight -> "landscapeRight"
	}
}

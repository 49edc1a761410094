/*
 * Holds two shared maps from a string key to a float coordinate array: one for default add-on
 * coordinates and one for full default ones, each with its own getter and adder.
 */
package com.ixtenix.engine.animation;

import java.util.HashMap;
import java.util.Map;

public final class AddOnCoordinateBuffer {
	// add on coordinates are kept in static maps
	public static Map<String, float[]> defaultAddOnCoordBuffer;
	public static Map<String, float[]> fullDefaultAddOnCoordBuffer;
	
	static {
		defaultAddOnCoordBuffer = new HashMap<String, float[]>();
		fullDefaultAddOnCoordBuffer = new HashMap<String, float[]>();
	}
	
	private AddOnCoordinateBuffer() {
		//To avoid instantiation
	}
	
	/**
	 * Returns null for an unknown key; the array is returned as it was stored.
	 */
	public static float[] getDefaultCoordinates(String key) {
		return defaultAddOnCoordBuffer.get(key);
	}
	
	/**
	 * A second put under the same key replaces the earlier array.
	 */
	public static void addDefaultCoordinates(String key, float[] coordinates) {
		defaultAddOnCoordBuffer.put(key, coordinates);
	}
	
	public static float[] getFullDefaultCoordinates(String key) {
		return fullDefaultAddOnCoordBuffer.get(key);
	}
	
	public static void addFullDefaultCoordinates(String key, float[] coordinates) {
		fullDefaultAddOnCoordBuffer.put(key, coordinates);
	}
}

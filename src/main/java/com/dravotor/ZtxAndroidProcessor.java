/*
 * Declares an empty public class with no members.
 */
package com.dravotor;

public class ZtxAndroidProcessor {

}

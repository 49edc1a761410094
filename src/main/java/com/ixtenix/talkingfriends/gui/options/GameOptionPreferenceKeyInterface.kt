/*
 * Lets a type supply the string key naming an option preference.
 */
package com.ixtenix.talkingfriends.gui.options

interface GameOptionPreferenceKeyInterface {
    val key: String
}

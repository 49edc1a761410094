/*
 * Sorts a list preference by entry text while keeping each value paired with its entry.
 */
@file:JvmName("ListPreferenceExtensions")

package com.ixtenix.talkingfriends.extensions

import android.preference.ListPreference

/**
 * Sort the [ListPreference] alphabetically by entry.
 */
fun ListPreference.sortAlphabeticallyByEntry() {
    // Zipping first keeps each value matched to its entry through the sort.
    val preferenceList = (entries zip entryValues).sortedBy { "${it.first}" }
    entries = preferenceList.map { it.first }.toTypedArray()
    entryValues = preferenceList.map { it.second }.toTypedArray()
}

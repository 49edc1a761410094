/*
 * Orders files by last-modified time, oldest first, for sorting cache listings.
 */
package com.ixtenix.felis.core.cache

import java.io.File

class FileModifiedComparator : Comparator<File> {
    override fun compare(f1: File, f2: File): Int = compareValues(f1.lastModified(), f2.lastModified())
}

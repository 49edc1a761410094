/*
 * Walks a view group's children in index order, fetching each child only when hasNext is called
 * and keeping it until next returns it.
 */
@file:JvmName("ViewGroupUtils")

package com.ixtenix.talkingfriends.extensions

import android.view.View
import android.view.ViewGroup
import java.util.NoSuchElementException

internal fun ViewGroup.childrenIterator(): Iterator<View> {
    return object : Iterator<View> {
        private var nextValue: View? = null
        private var done = false
        private var position = 0

        override fun hasNext(): Boolean {
            if (nextValue == null && !done) {
                // getChildAt returns null past the last index, which marks the end; done then
                // stops later calls from probing again.
                nextValue = getChildAt(position++)
                if (nextValue == null) done = true
            }
            return nextValue != null
        }

        override fun next(): View {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = nextValue
            // Clearing the cached child makes the next hasNext call fetch the following index.
            nextValue = null
            return answer!!
        }
    }
}

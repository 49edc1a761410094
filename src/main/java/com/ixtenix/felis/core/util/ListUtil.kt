/*
 * Helpers that lock on the list itself for each operation, so all callers locking on the same list
 * see its contents consistently.
 */
package com.ixtenix.felis.core.util

inline fun <T> MutableList<T>.addSynchronized(item: T, onlyUniqueValues: Boolean = true) {
    synchronized(this) {
        // With onlyUniqueValues true, the default, an item already in the list is skipped; with
        // false, duplicates are added.
        if (!onlyUniqueValues || !contains(item)) {
            add(item)
        }
    }
}

inline fun <T> MutableList<T>.removeSynchronized(item: T) {
    synchronized(this) {
        remove(item)
    }
}

inline fun <T> MutableList<T>.removeIfSynchronized(filter: (T) -> Boolean) {
    synchronized(this) {
        iterator().let {
            while (it.hasNext()) {
                if (filter(it.next())) {
                    it.remove()
                }
            }
        }
    }
}

inline fun <T> MutableList<T>.replaceSynchronized(items: List<T>) {
    synchronized(this) {
        clear()
        addAll(items)
    }
}

inline fun <T> MutableList<T>.findSynchronized(predicate: (T) -> Boolean): T? {
    return synchronized(this) {
        find(predicate)
    }
}

inline fun <T> List<T>.forEachSynchronized(call: (T) -> Unit) {
    // Iterates over a copy taken under the lock, so call runs without holding it and may change
    // the list.
    synchronized(this) { ArrayList(this) }.forEach { item ->
        call(item)
    }
}

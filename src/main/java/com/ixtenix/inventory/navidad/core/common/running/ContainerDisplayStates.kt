/*
 * Tracks two signals, shown or hidden and resumed or paused, as one state; DISPLAYING needs both
 * shown and resumed, STOP neither, while SHOW and RESUME serve only as events.
 */
package com.ixtenix.inventory.navidad.core.common.running

internal enum class ContainerDisplayStates : NextContainerDisplayState {
    // ACTIVITY
    STOP {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                // A stopped container that is shown is still paused, so it waits in PAUSE until
                // RESUME makes it DISPLAYING.
                SHOW -> PAUSE
                RESUME -> HIDE
                else -> this
            }
        }
    },
    HIDE {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                SHOW -> DISPLAYING
                PAUSE -> STOP
                else -> this
            }
        }
    },
    PAUSE {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                RESUME -> DISPLAYING
                HIDE -> STOP
                else -> this
            }
        }
    },

    // EVENTS
    SHOW {
        // No transition yields SHOW or RESUME, so calling next on them means an event was stored
        // as state.
        override fun next(newState: ContainerDisplayStates) = throw IllegalStateException()
    },
    RESUME {
        override fun next(newState: ContainerDisplayStates) = throw IllegalStateException()
    },

    DISPLAYING {
        override fun next(newState: ContainerDisplayStates): ContainerDisplayStates {
            return when (newState) {
                HIDE, PAUSE -> newState
                else -> this
            }
        }
    }
}

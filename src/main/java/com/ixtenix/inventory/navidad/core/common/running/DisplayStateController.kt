package com.ixtenix.inventory.navidad.core.common.running

/**
 * Steps a container's display state with the events it receives (show, hide, pause, resume).
 */
internal interface DisplayStateController {
    /**
     * Applies the event state and returns the state the container is in afterwards.
     */
    fun setAndGet(newState: ContainerDisplayStates): ContainerDisplayStates

    fun isDisplaying(): Boolean
}

internal interface NextContainerDisplayState {
    fun next(newState: ContainerDisplayStates): ContainerDisplayStates
}

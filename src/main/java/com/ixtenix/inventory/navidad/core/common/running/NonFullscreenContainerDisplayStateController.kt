/*
 * Holds one container's current display state, starting hidden but resumed, and advances it per
 * event through ContainerDisplayStates; synchronizing setAndGet makes each read-advance-write
 * atomic, so concurrent events are not lost.
 */
package com.ixtenix.inventory.navidad.core.common.running

import org.slf4j.LoggerFactory

internal class NonFullscreenContainerDisplayStateController : DisplayStateController {
    private val logger = LoggerFactory.getLogger("navidad")

    var state: ContainerDisplayStates = ContainerDisplayStates.HIDE

    @Synchronized
    override fun setAndGet(newState: ContainerDisplayStates): ContainerDisplayStates {
        state = state.next(newState)
        logger.debug("newState - {}, nextState - {}", newState.name, state.name)
        return state
    }

    override fun isDisplaying() = state == ContainerDisplayStates.DISPLAYING
}

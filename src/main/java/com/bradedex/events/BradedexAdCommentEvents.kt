/*
 * Event ID constants for pausing and resuming the engine.
 */
package com.bradedex.events

object BradedexAdCommentEvents {
    const val RESUME_ENGINE = 96753
    const val PAUSE_ENGINE = 96752
}

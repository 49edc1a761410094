/*
 * Per-scene timer contract that SessionImpl drives: timers start and pause with tracking, and
 * durations are read, then reset, once per new session.
 */
package com.ixtenix.felis.core.session2

import com.ixtenix.felis.core.session.Session

interface SessionTimeTracker {
    fun save()
    fun setCurrentScene(scene: Session.Scene)
    /**
     * Gets the summary time for the scene
     */
    fun getSceneDuration(scene: Session.Scene): Long
    fun onSessionStarted()
    fun onSessionStopped()
    fun pauseTimers()
    fun startTimers()
    fun resetSceneTimes()
}

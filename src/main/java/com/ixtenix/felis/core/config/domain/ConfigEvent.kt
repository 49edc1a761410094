package com.ixtenix.felis.core.config.domain

/**
 * What happened to the remote config: a download started, a new config was stored, or the update
 * failed.
 */
sealed class ConfigEvent {
    object DownloadStarted : ConfigEvent()

    object Update : ConfigEvent()

    /**
     * Carries the exception that ended the failed update.
     */
    data class UpdateFailed(val exception: Throwable) : ConfigEvent()
}

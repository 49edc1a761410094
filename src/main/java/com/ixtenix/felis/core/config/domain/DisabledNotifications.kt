/*
 * Four states for disabled notifications: None, All, Local and Backend.
 */
package com.ixtenix.felis.core.config.domain

enum class DisabledNotifications {
    None, All, Local, Backend
}

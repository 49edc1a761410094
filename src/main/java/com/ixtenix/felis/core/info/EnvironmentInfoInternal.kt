package com.ixtenix.felis.core.info

/**
 * The environment info as the core library itself holds it.
 */
interface EnvironmentInfoInternal : EnvironmentInfo

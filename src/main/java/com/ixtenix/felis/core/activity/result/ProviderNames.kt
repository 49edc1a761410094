/*
 * Holds one private constant, visible only inside this file.
 */
package com.ixtenix.felis.core.activity.result

private const val providerName = "FileProvider"

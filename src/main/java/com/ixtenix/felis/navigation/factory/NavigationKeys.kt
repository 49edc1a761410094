/*
 * SavedStateHandle keys for a request code and its stored NavigationResult.
 */
package com.ixtenix.felis.navigation.factory

internal const val REQUEST_CODE_KEY = "Navigation.reqCode"

internal const val RESULT_KEY = "Navigation.result"

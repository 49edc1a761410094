/*
 * Private file-level constants for a store details link, a package name and a signature string.
 */
package com.ixtenix.felis.core.util2

private const val marketUrlPrefix = "market://details?id="

private const val playStorePackage = "com.android.vending"

private const val playStoreSignature = "38918a453d07199354f8b19af05ec6562ced5788"

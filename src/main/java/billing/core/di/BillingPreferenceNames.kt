/*
 * Holds the billing preferences file name, private to this file.
 */
package billing.core.di

private const val PREFERENCES_NAME = "FelisBillingCore"

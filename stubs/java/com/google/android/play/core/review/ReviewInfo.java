// Stand-in for the store's review service (Play Core review), which is not served here: called members only.
package com.google.android.play.core.review;

/**
 * The store's permission to show one review flow.
 */
public final class ReviewInfo {
    ReviewInfo() {
    }
}

// Stand-in for the store's review service (Play Core review), which is not served here: called members only.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

/**
 * No store runs here: the stand-in grants each request and its flow ends at once without showing
 * anything, as a store does when it decides not to show the review.
 */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                // This always succeeds, unlike Play, where requestReviewFlow can fail.
                return Task.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                if (reviewInfo == null) {
                    return Task.forFailure();
                }
                return Task.forResult(null);
            }
        };
    }
}

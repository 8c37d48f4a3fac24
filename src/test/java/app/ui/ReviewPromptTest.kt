/*
 * Checks the two completion callbacks of the in-app review flow. MultiCallback handles the result
 * of the review request, and ReviewShownMarker handles the end of a launched flow. The outcome is
 * whether key_review_shown is written to the preferences in PrefsHolder.
 */
package app.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import app.prefs.PrefsHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReviewPromptTest {

    @Test
    fun aFailedReviewRequestEndsQuietlyAndAFinishedFlowIsRecorded() {
        val context = RuntimeEnvironment.getApplication()
        // Both callbacks write the flag to this store, so it must be set before either of them
        // runs.
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = ReviewManagerFactory.create(context)
        // No store here: the request fails, nothing is launched and nothing is recorded.
        MultiCallback(activity, manager).onComplete(Tasks.forException(ReviewException(-1)))
        assertFalse(PrefsHolder.sp.getBoolean("key_review_shown", false))
        // Once a launched flow completes, the prompt is marked as shown.
        ReviewShownMarker().onComplete(Tasks.forResult(null))
        assertTrue(PrefsHolder.sp.getBoolean("key_review_shown", false))
    }
}

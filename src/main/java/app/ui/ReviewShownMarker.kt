/*
 * Records in preferences that the review flow finished by setting key_review_shown to true,
 * whatever the task's outcome.
 */
package app.ui

import app.adapter.AdHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.prefs.PrefsHolder

class ReviewShownMarker : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        AdHelper.putBooleanPref(PrefsHolder.sp, "key_review_shown", true)
    }
}

package app.ui

import app.adapter.AdHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.reflect.v_2

class ReviewShownMarker : OnCompleteListener<Void> {

    /**
     * Marks the review as shown whenever the flow completes, whether or not it succeeded.
     */
    override fun onComplete(task: Task<Void>) {
        AdHelper.putBooleanPref(v_2.a_3, "key_review_shown", true)
    }
}

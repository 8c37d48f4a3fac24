package app.ui

import app.adapter.AdHelper
import com.google.common.base.Function
import com.google.common.collect.TreeBasedTable
import kotlin.reflect.v_2
import tasks.OnCompleteListener
import tasks.Task

class ReviewShownMarker : OnCompleteListener, Function<Any?, Any?> {

    override fun apply(input: Any?): Any = TreeBasedTable.a(input as Map<*, *>?)

    /**
     * Marks the review as shown whenever the flow completes, whether or not it succeeded.
     */
    override fun onComplete(task: Task) {
        AdHelper.putBooleanPref(v_2.a_3, "key_review_shown", true)
    }
}

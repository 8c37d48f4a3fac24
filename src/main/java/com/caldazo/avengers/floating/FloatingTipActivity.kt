package com.caldazo.avengers.floating

import android.os.Bundle
import android.view.View
import app.floating.FloatingTipClickListener
import com.caldazo.avengers.R
import com.caldazo.walkr.base.SwipeActivity

/**
 * Keep-alive tips of the floating list's header card: three rows open the battery-optimisation
 * list, the power-usage summary and this app's details page.
 */
class FloatingTipActivity : SwipeActivity() {

    override val contentLayoutId2 = R.layout.activity_floating_tip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.tip_battery_optimization).setOnClickListener(FloatingTipClickListener(this, 0))
        findViewById<View>(R.id.tip_power_usage).setOnClickListener(FloatingTipClickListener(this, 1))
        findViewById<View>(R.id.tip_app_details).setOnClickListener(FloatingTipClickListener(this, 2))
    }
}

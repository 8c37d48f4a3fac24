package com.caldazo.avengers.floating.window

import android.widget.TextView

/** A battery level text that BatteryCallback kind 1 fills; nothing in this build creates one. */
class BatteryViews(val textBat: TextView)

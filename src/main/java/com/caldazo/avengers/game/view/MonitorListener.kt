package com.caldazo.avengers.game.view

import android.view.animation.Animation

/**
 * An animation that changes nothing; MovingDotView sets it as its view animation, and the dots
 * move through MovingDotView.animator instead.
 */
class MonitorListener : Animation()

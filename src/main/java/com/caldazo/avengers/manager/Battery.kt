/*
 * Mutable holder of battery readings; every field defaults to zero or empty until filled.
 */
package com.caldazo.avengers.manager

data class Battery(
    var energy: Float = 0f,
    var level: Int = 0,
    var scale: Int = 0,
    var status: Int = 0,
    var plugged: Int = 0,
    var health: Int = 0,
    var voltage: Int = 0,
    var temp: Int = 0,
    var cycles: Int = 0,
    var technology: String = ""
)

package com.caldazo.avengers.manager

/** The device data hub under the name the first files call it by. */
typealias DeviceManager = AppManager

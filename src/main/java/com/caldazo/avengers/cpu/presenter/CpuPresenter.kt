package com.caldazo.avengers.cpu.presenter

/** FloatingMonitorWindow's CPU listener (mode 2) is the same class as the per-core one. */
typealias CpuPresenter = CpuCoreCallback

package com.caldazo.walkr.presenter

/** The mixed grid under the package the mid fragments import. */
typealias MixedLayoutManager = com.caldazo.walkr.common.MixedLayoutManager

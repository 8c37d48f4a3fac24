package z3

/** The event bus under the name the boost screen calls it by. */
typealias EventBus = v3.c_2

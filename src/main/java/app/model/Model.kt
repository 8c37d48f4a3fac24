package app.model

/**
 * arg1 is the only mutable slot; presenters cast it to their own bean type.
 */
data class Model(
    val type: Int,
    var arg1: Any? = null,
    var arg2: Any? = null,
    val arg3: Any? = null
)

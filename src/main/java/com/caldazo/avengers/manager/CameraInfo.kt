/*
 * Title and content pair tagged with a type; the two-argument constructor fixes type at 2.
 */
package com.caldazo.avengers.manager

data class CameraInfo(
    val type: Int,
    val title: String,
    val content: String
) {
    constructor(title: String, content: String) : this(
        2, title, content
    )

    override fun toString(): String {
        return "CameraInfo(title=$title, content=$content, type=$type)"
    }

    /**
     * Combines title, content and type with multiplier 31.
     */
    override fun hashCode(): Int {
        return (title.hashCode() * 31 + content.hashCode()) * 31 + type
    }
}

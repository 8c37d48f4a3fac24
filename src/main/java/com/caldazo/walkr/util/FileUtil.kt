package com.caldazo.walkr.util

import android.content.Context
import android.os.Environment
import java.io.File

object FileUtil {
    /** Roots of the external storage volumes: the primary one and the app-visible others. */
    @JvmStatic
    fun getExternalPaths(context: Context): List<String> {
        val paths = LinkedHashSet<String>()
        try {
            paths.add(Environment.getExternalStorageDirectory().absolutePath)
        } catch (e: Exception) {
        }
        context.getExternalFilesDirs(null).filterNotNull().forEach { dir ->
            // .../Android/data/<pkg>/files -> the volume root.
            val path = dir.absolutePath
            val index = path.indexOf("/Android/data/")
            if (index > 0) paths.add(path.substring(0, index))
        }
        return paths.toList()
    }

    /** The files named by path (relative to each root) that exist. */
    @JvmStatic
    fun listFiles(path: String, roots: List<String>): List<File> =
        roots.map { File(it + path) }.filter { it.exists() }

    /** Bytes of a file, or of every file under a folder. */
    @JvmStatic
    fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}

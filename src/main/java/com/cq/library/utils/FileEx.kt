/*
 * Recursive file helpers: delete a tree, empty a directory, and sum file sizes.
 */
package com.cq.library.utils

import java.io.File

fun File.deleteRecursively() {
    if (this.isDirectory) {
        // listFiles returns null on an I/O error, and such directories are skipped.
        val listFiles = this.listFiles()
        listFiles?.forEach { file ->
            file.deleteRecursively()
        }
    }
    // The result of delete is ignored, so failures pass silently.
    this.delete()
}

fun File.clearDirectory() {
    if (this.isDirectory) {
        val listFiles = this.listFiles()
        listFiles?.forEach { file ->
            file.deleteRecursively()
        }
    }
}

fun File.calculateSize(): Long {
    var count = 0L
    if (this.isDirectory) {
        val listFiles = this.listFiles()
        listFiles?.forEach { file ->
            count += file.calculateSize()
        }
    } else {
        count += this.length()
    }
    return count
}

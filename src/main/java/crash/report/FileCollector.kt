/*
 * Recursively walks a file or directory and returns every non-directory file whose absolute path
 * contains a match for any of the given regex strings.
 */
package crash.report

import java.io.File

object FileCollector {

    fun collectMatchingFiles(regexFilters: Array<String>, file: File): List<File> {
        // Directories are never returned themselves; an empty pattern array matches nothing, and a
        // null listing adds nothing.
        if (!file.isDirectory) {
            return if (regexFilters.any { it.toRegex().containsMatchIn(file.absolutePath) }) {
                listOf(file)
            } else {
                emptyList()
            }
        } else {
            val matchingFiles = mutableListOf<File>()
            file.list()?.forEach { entry ->
                matchingFiles.addAll(collectMatchingFiles(regexFilters, File(file, entry)))
            }
            return matchingFiles
        }
    }
}

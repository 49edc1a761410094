/*
 * Filename filter that accepts only names ending in .preferences, ignoring the directory.
 */
package crash.report

import java.io.File
import java.io.FilenameFilter

object PreferencesFileFilter : FilenameFilter {

    override fun accept(file: File, name: String) = name.endsWith(".preferences")
}

/*
 * Writes a list of files and directory trees into one zip archive, returning true on success and
 * false if any exception is thrown. Each top-level item is walked recursively. Every file's entry
 * name is its path with a prefix removed, and that prefix length is chosen per top-level item.
 */
package crash.report

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipArchiver {
    private const val bufferSize = 8 * 1024

    fun zipFiles(files: List<File>, zipFile: File): Boolean {
        // runCatching turns any exception, including one from opening the target file, into false.
        return runCatching {
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile), bufferSize)).use { zipFileOutputStream ->
                files.forEach { file ->
                    // Entry names are made relative to each top-level file's parent directory,
                    // or keep the full path when another top-level file has the same name
                    addDirectoryToZip(
                        zipFileOutputStream,
                        file,
                        if (files.count { it.name == file.name } > 1) 0 else file.parent?.length ?: 0
                    )
                }
                zipFileOutputStream.flush()
            }
            true
        }.getOrDefault(false)
    }

    private fun addDirectoryToZip(
        zipFileOutputStream: ZipOutputStream,
        srcFile: File,
        basePathIndex: Int
    ) {
        // One buffer per call, shared by the files directly in this directory; nested directories
        // allocate their own.
        val buffer = ByteArray(bufferSize)
        if (!srcFile.isDirectory) {
            addFileToZip(zipFileOutputStream, buffer, srcFile, basePathIndex)
            return
        }
        // Null for an unreadable directory, which is then skipped without error.
        val listFiles = srcFile.listFiles()
        if (listFiles != null) {
            for (file in listFiles) {
                if (file.isDirectory) {
                    addDirectoryToZip(zipFileOutputStream, file, basePathIndex)
                } else {
                    addFileToZip(zipFileOutputStream, buffer, file, basePathIndex)
                }
            }
        }
    }

    private fun addFileToZip(
        zipFileOutputStream: ZipOutputStream,
        buffer: ByteArray,
        srcFile: File,
        basePathIndex: Int
    ) {
        val srcFilePath = srcFile.path
        // For /data/app/shared_prefs/a.xml with parent /data/app (length 9), the entry is
        // /shared_prefs/a.xml; with index 0 the full path is kept.
        val zipEntryPath = srcFilePath.substring(basePathIndex)
        BufferedInputStream(FileInputStream(srcFilePath), bufferSize).use { fileInputStream ->
            val zipEntry = ZipEntry(zipEntryPath).apply {
                time = srcFile.lastModified()
            }
            zipFileOutputStream.putNextEntry(zipEntry)
            var readBytes: Int
            // Copies in chunks of up to bufferSize bytes until read returns -1 at the end of the
            // stream.
            while (fileInputStream.read(buffer, 0, bufferSize).also { readBytes = it } != -1) {
                zipFileOutputStream.write(buffer, 0, readBytes)
            }
            zipFileOutputStream.closeEntry()
        }
    }
}

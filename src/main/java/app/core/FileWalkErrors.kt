package app.core

import java.nio.file.FileSystemException
import java.nio.file.Path

/**
 * Collects exceptions, keeping at most [maxErrors] of them, together with the path they relate to.
 */
internal class FileWalkErrors(private val maxErrors: Int = 64) {
    private var currentPath: Path? = null
    private val errors = ArrayList<Exception>()
    var errorCount = 0
        private set

    /**
     * Counts the given [exception] and adds it to the list of errors while fewer than [maxErrors] are kept.
     *
     * If there was a [currentPath], it gets added as the file to which the error relates.
     */
    fun addError(exception: Exception) {
        // Every error is counted, even past the cap. With the default 64, seventy errors give
        // errorCount 70 but only 64 kept.
        errorCount++
        if (errors.size < maxErrors) {
            // change the exception type to turn it into FileSystemException with a Path
            val failingPath = currentPath
            // The path becomes the exception's file, with the original as cause. Without a path
            // the original is kept as is.
            val betterException =
                if (failingPath == null) exception else FileSystemException(failingPath.toString()).initCause(exception) as FileSystemException
            errors.add(betterException)
        }
    }

    /**
     * Appends the given [name] to [currentPath].
     */
    fun enter(name: Path) {
        // This stays null until setPath gives a starting path.
        currentPath = currentPath?.resolve(name)
    }

    /**
     * Checks that the given [name] is the last element of [currentPath] and removes it.
     */
    fun exit(name: Path) {
        // Calls must mirror enter in reverse order. A mismatched name or a null path throws.
        if (currentPath == null || name != currentPath?.getFileName()) {
            throw IllegalArgumentException("Failed requirement.".toString())
        }
        currentPath = currentPath?.getParent()
    }


    val path: Path?
        get() = currentPath


    fun setPath(path: Path?) {
        currentPath = path
    }


    fun getErrors(): List<Exception> = errors
}

package revenuecat.ui.cache

import java.io.File

abstract class CacheDirectory {
    companion object {
        // Resolves the cache folder name against the given directory unless the name already has a root.
        @JvmStatic
        fun getCacheDir(relativePath: File): File {
            val path = File(NAME)
            val firstIndex = path.path.indexOf(File.separatorChar)
            // Length of the root prefix: 1 for a leading separator, the server and share part for
            // a UNC-style double separator, and the drive part after a colon.
            val prefixLength = when {
                firstIndex == 0 -> {
                    if (path.path.length <= 1 || path.path[1] != File.separatorChar) 1 else {
                        val index = path.path.indexOf(File.separatorChar, 2)
                        if (index >= 0) {
                            val nextIndex = path.path.indexOf(File.separatorChar, index + 1)
                            if (nextIndex >= 0) nextIndex + 1 else path.path.length
                        } else 1
                    }
                }
                firstIndex > 0 && path.path[firstIndex - 1] == ':' -> {
                    firstIndex + 1
                }
                // A relative name with no separator and no drive colon gets prefix 0, so it is
                // resolved against the directory.
                firstIndex != -1 || !path.path.contains(':') -> {
                    0
                }
                else -> {
                    path.path.length
                }
            }
            return if (prefixLength > 0) {
                path
            } else {
                val directoryPath = relativePath.toString()
                // A directory path not ending in a separator gets one added, so "cache" becomes
                // "cache/revenuecatui_cache"; otherwise the name is appended directly.
                if (directoryPath.isNotEmpty() && !directoryPath.endsWith(File.separatorChar)) {
                    File(directoryPath + File.separatorChar + path)
                } else {
                    File(directoryPath + path)
                }
            }
        }

        private const val NAME = "revenuecatui_cache"
    }
}

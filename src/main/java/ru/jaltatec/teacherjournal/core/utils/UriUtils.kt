package ru.jaltatec.teacherjournal.core.utils

import android.content.ContentResolver
import android.net.Uri
import java.io.File

object UriUtils {

    /**
     * The local file a uri names, or null when it names none that can be read directly (content
     * uris: their data must be copied through the content resolver).
     */
    fun uri2File(uri: Uri): File? {
        if (uri.scheme != ContentResolver.SCHEME_FILE) return null
        val file = uri.path?.let { File(it) } ?: return null
        return if (file.isFile && file.canRead()) file else null
    }
}

// Stand-in for Cloud Storage for Firebase (firebase-storage is not served): files are kept as
// bytes in memory for the life of the process; each has a download URL of the service's form,
// which getReferenceFromUrl turns back into its reference.
package com.google.firebase.storage

import android.app.Activity
import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.Executor

class FirebaseStorage private constructor(private val bucket: String) {
    internal val files = LinkedHashMap<String, ByteArray>()

    val reference: StorageReference get() = StorageReference(this, "")

    fun getReference(location: String): StorageReference = StorageReference(this, location.trim('/'))

    fun getReferenceFromUrl(url: String): StorageReference {
        val path = url.substringAfter("/o/", "").substringBefore('?')
        require(url.startsWith(URL_BASE + bucket) && path.isNotEmpty()) { "The storage Uri is not valid: $url" }
        return getReference(URLDecoder.decode(path, "UTF-8"))
    }

    internal fun urlOf(path: String): Uri =
        Uri.parse("$URL_BASE$bucket/o/${URLEncoder.encode(path, "UTF-8")}?alt=media")

    companion object {
        private const val URL_BASE = "https://firebasestorage.googleapis.com/v0/b/"
        private val shared by lazy { FirebaseStorage("goe-pos.appspot.com") }

        @JvmStatic
        fun getInstance(): FirebaseStorage = shared

        // The app is ignored, and every caller gets the one shared instance; Firebase keeps one
        // instance per app.
        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseStorage = shared
    }
}

/** A file location in the in-memory store. */
class StorageReference internal constructor(val storage: FirebaseStorage, val path: String) {
    val name: String get() = path.substringAfterLast('/')

    val parent: StorageReference? get() = if (path.isEmpty()) null else StorageReference(storage, path.substringBeforeLast('/', ""))

    val root: StorageReference get() = StorageReference(storage, "")

    fun child(pathString: String): StorageReference =
        StorageReference(storage, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun putBytes(bytes: ByteArray): UploadTask {
        synchronized(storage) { storage.files[path] = bytes.copyOf() }
        // The real upload runs in the background and reports progress. Here the bytes are stored
        // before this returns, and the task is already successful.
        return UploadTask(Tasks.forResult(UploadTask.TaskSnapshot(this, bytes.size.toLong())))
    }

    /** Reads the file behind [uri] (a file or a content URI) and keeps its bytes. */
    fun putFile(uri: Uri): UploadTask {
        val bytes = try {
            if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).readBytes()
            else {
                val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as android.content.Context
                app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            }
        } catch (e: Exception) {
            return UploadTask(Tasks.forException(StorageException("The file could not be read: $uri", e)))
        }
        return putBytes(bytes)
    }

    val downloadUrl: Task<Uri>
        get() = synchronized(storage) {
            // The URL built here carries no token query parameter, unlike a download URL from the
            // service. getReferenceFromUrl drops the query either way.
            if (storage.files.containsKey(path)) Tasks.forResult(storage.urlOf(path)) else Tasks.forException(notFound())
        }

    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = synchronized(storage) {
        val bytes = storage.files[path]
        when {
            bytes == null -> Tasks.forException(notFound())
            bytes.size > maxDownloadSizeBytes -> Tasks.forException(StorageException("The file is larger than $maxDownloadSizeBytes bytes."))
            else -> Tasks.forResult(bytes.copyOf())
        }
    }

    fun delete(): Task<Void> = synchronized(storage) {
        if (storage.files.remove(path) != null) Tasks.forResult(null) else Tasks.forException(notFound())
    }

    private fun notFound() = StorageException("Object does not exist at location.")

    override fun equals(other: Any?): Boolean = other is StorageReference && other.path == path
    override fun hashCode(): Int = path.hashCode()
    override fun toString(): String = "gs://goe-pos.appspot.com/$path"
}

/** A failed storage call. */
class StorageException(message: String, cause: Throwable? = null) : FirebaseException(message, cause ?: Exception(message))

/** An upload: a task that gives the uploaded file's snapshot. */
class UploadTask internal constructor(private val task: Task<TaskSnapshot>) : Task<UploadTask.TaskSnapshot>() {
    /** What was uploaded, and where. */
    class TaskSnapshot internal constructor(val storage: StorageReference, val bytesTransferred: Long) {
        val totalByteCount: Long get() = bytesTransferred
    }

    override fun addOnFailureListener(l: OnFailureListener): Task<TaskSnapshot> = apply { task.addOnFailureListener(l) }
    override fun addOnFailureListener(a: Activity, l: OnFailureListener): Task<TaskSnapshot> = apply { task.addOnFailureListener(a, l) }
    override fun addOnFailureListener(e: Executor, l: OnFailureListener): Task<TaskSnapshot> = apply { task.addOnFailureListener(e, l) }
    override fun addOnSuccessListener(l: OnSuccessListener<in TaskSnapshot>): Task<TaskSnapshot> = apply { task.addOnSuccessListener(l) }
    override fun addOnSuccessListener(a: Activity, l: OnSuccessListener<in TaskSnapshot>): Task<TaskSnapshot> = apply { task.addOnSuccessListener(a, l) }
    override fun addOnSuccessListener(e: Executor, l: OnSuccessListener<in TaskSnapshot>): Task<TaskSnapshot> = apply { task.addOnSuccessListener(e, l) }
    override fun addOnCompleteListener(l: OnCompleteListener<TaskSnapshot>): Task<TaskSnapshot> = apply { task.addOnCompleteListener(l) }
    override fun addOnCompleteListener(a: Activity, l: OnCompleteListener<TaskSnapshot>): Task<TaskSnapshot> = apply { task.addOnCompleteListener(a, l) }
    override fun addOnCompleteListener(e: Executor, l: OnCompleteListener<TaskSnapshot>): Task<TaskSnapshot> = apply { task.addOnCompleteListener(e, l) }
    /**
     * Only this form of the cancel listener and the executor-less onSuccessTask are passed on. The
     * other forms fall to Task's defaults, which throw UnsupportedOperationException, and there is
     * no pause, cancel or progress listener as on the real UploadTask.
     */
    override fun addOnCanceledListener(l: OnCanceledListener): Task<TaskSnapshot> = apply { task.addOnCanceledListener(l) }
    override fun <R> continueWith(c: Continuation<TaskSnapshot, R>): Task<R> = task.continueWith(c)
    override fun <R> continueWith(e: Executor, c: Continuation<TaskSnapshot, R>): Task<R> = task.continueWith(e, c)
    override fun <R> continueWithTask(c: Continuation<TaskSnapshot, Task<R>>): Task<R> = task.continueWithTask(c)
    override fun <R> continueWithTask(e: Executor, c: Continuation<TaskSnapshot, Task<R>>): Task<R> = task.continueWithTask(e, c)
    override fun <R> onSuccessTask(c: SuccessContinuation<TaskSnapshot, R>): Task<R> = task.onSuccessTask(c)
    override fun getException(): Exception? = task.exception
    override fun getResult(): TaskSnapshot = task.result
    override fun <X : Throwable> getResult(type: Class<X>): TaskSnapshot = task.getResult(type)
    override fun isCanceled(): Boolean = task.isCanceled
    override fun isComplete(): Boolean = task.isComplete
    override fun isSuccessful(): Boolean = task.isSuccessful
}

/*
 * Builds a chooser Intent that offers camera capture and image picking, then turns the returned
 * result back into a Uri. When CAMERA is granted, getReceiverUri creates an empty temp JPEG and
 * exposes it through a FileProvider, and each camera intent gets that Uri as EXTRA_OUTPUT. The
 * created file stays in mCameraShotReceiver. handleSelectedUri reads a null result as a camera
 * shot and maps it to that file, so it must run on the same instance that built the chooser.
 * getInstance returns a fresh instance each time, so callers must keep it between the two steps.
 */
package ru.jaltatec.teacherjournal.core.utils

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import androidx.core.content.FileProvider
import com.google.android.gms.common.util.IOUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import ru.jaltatec.teacherjournal.R

class PickFileHelper private constructor() {
    /**
     * Replaced by getReceiverUri each time a chooser with camera intents is built, and read by
     * handleSelectedUri. It is null until that has happened.
     */
    private var mCameraShotReceiver: File? = null

    /**
     * Creates a new file on every call, dropping any earlier one. The authority is the package
     * name plus ".fileProvider", so package p gives "p.fileProvider". On devices whose
     * manufacturer is Huawei the copy fallback is used.
     */
    private fun getReceiverUri(context: Context): Uri? {
        val albumName = context.getString(R.string.app_name)
        mCameraShotReceiver = createImageFile("$albumName вложения", context)
        return if (mCameraShotReceiver != null) {
            val authority = context.packageName + ".fileProvider"

            // The comparison ignores case, so both "HUAWEI" and "Huawei" take the fallback path.
            if (HUAWEI_MANUFACTURER.equals(Build.MANUFACTURER, ignoreCase = true)) {
                getUriForFileHuawei(
                    context,
                    authority,
                    mCameraShotReceiver!!
                )
            } else {
                FileProvider.getUriForFile(
                    context,
                    authority,
                    mCameraShotReceiver!!
                )
            }
        } else null

    }

    /**
     * Attempt to fetch the URI for a file.  This is complicated on Huawei devices in Android N+ as they do not correctly support
     * `outputDirectory` in the `external-files-path` section of the xml file.
     * This implementation will attempt to copy the file to the appropriate location and return the result.
     *
     * @param context       the current context.
     * @param authority     the FileProvider's authority.
     * @param file   the file to get the UriForFile of.
     * @return the fetched UriForFile.
     */
    private fun getUriForFileHuawei(context: Context, authority: String, file: File): Uri {
        Log.w(
            "PickFileHelper",
            "Using a Huawei device Increased likelihood of failure..."
        )
        try {
            return FileProvider.getUriForFile(context, authority, file)
        } catch (e: IllegalArgumentException) {
            Log.w(
                "PickFileHelper",
                "ANR Risk -- Copying the file the location cache to avoid Huawei 'external-files-path' bug for N+ devices",
                e
            )
            // The fallback copy goes under cacheDir/Huawei and keeps the original file name. The
            // Uri is then built for that copy instead of the original.
            val cacheDir = File(context.cacheDir, HUAWEI_MANUFACTURER)
            val outputFile = File(cacheDir, file.name)
            var input: InputStream? = null
            var output: OutputStream? = null
            try {
                input = FileInputStream(file)
                output = FileOutputStream(outputFile)
                IOUtils.copyStream(input, output)
                Log.i(
                    "PickFileHelper",
                    "Completed Android N+ Huawei file copy. Attempting to return the cached file"
                )
                return FileProvider.getUriForFile(context, authority, outputFile)
            } catch (ioException: IOException) {
                Log.e(
                    "PickFileHelper",
                    "Failed to copy the Huawei file. Re-throwing exception",
                    ioException
                )
                // The IOException is wrapped in IllegalArgumentException, so callers see the same
                // exception type as a failed first getUriForFile.
                throw IllegalArgumentException(
                    "Huawei devices are unsupported for Android N",
                    ioException
                )
            } finally {
                // Runs on both the success path and the failure path, so neither stream stays open
                // after the copy.
                IOUtils.closeQuietly(input)
                IOUtils.closeQuietly(output)
            }
        }

    }

    /**
     * createTempFile creates an empty file on disk straight away. The name is "JPEG_<millis>_"
     * plus a random part and ".jpg", e.g. "JPEG_1700000000000_123.jpg". If getExternalFilesDir
     * returns null, Java's default temp directory is used.
     */
    private fun createImageFile(albumName: String, context: Context): File {
        val timeStamp = System.currentTimeMillis()
        val albumF = context.getExternalFilesDir(albumName)
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", albumF)
    }

    private fun sendGalleryAddIntent(
        uri: Uri,
        context: Context) {
        // Asks the media scanner to index the file at uri, so the captured photo can appear in
        // gallery apps.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = uri
        context.sendBroadcast(mediaScanIntent)
    }

    /**
     * Returns one explicit intent per activity that handles ACTION_IMAGE_CAPTURE, with component
     * and package pinned, so the chooser lists each camera app separately. If no activity
     * resolves, the list is empty.
     */
    private fun getCameraIntents(pm: PackageManager, outputFileUri: Uri?): List<Intent> {
        val intents: MutableList<Intent> = ArrayList()
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val avaibleOnDevice = pm.queryIntentActivities(captureIntent, 0)
        for (res in avaibleOnDevice) {
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            // Without EXTRA_OUTPUT the camera app decides where the image goes, and
            // handleSelectedUri's file stays empty.
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            }
            intents.add(intent)
        }
        return intents
    }

    private fun getGalleryIntents(packageManager: PackageManager, action: String, includeDocuments: Boolean): List<Intent> {
        val intents: MutableList<Intent> = ArrayList()
        // ACTION_GET_CONTENT is built with no data Uri. Any other action targets MediaStore's
        // external images.
        val galleryIntent = if (Intent.ACTION_GET_CONTENT == action) Intent(action) else Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        galleryIntent.type = "image/*"
        val avaibleOnDevice = packageManager.queryIntentActivities(galleryIntent, 0)
        for (res in avaibleOnDevice) {
            val intent = Intent(galleryIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            intents.add(intent)
        }
        // remove documents intent
        if (!includeDocuments) {
            val documentsIntent = intents.firstOrNull {
                it.component?.className == "com.android.documentsui.DocumentsActivity"
            }
            if (documentsIntent != null) {
                intents.remove(documentsIntent)
            }
        }
        // Falls back to the unpinned base intent, so the returned list is never empty.
        if (intents.isEmpty()) {
            intents.add(galleryIntent)
        }
        return intents
    }

    /**
     * Camera entries need CAMERA and gallery entries need WRITE_EXTERNAL_STORAGE in
     * grantedPermissions. The chooser wraps an empty Intent(), so its visible entries come from
     * EXTRA_INITIAL_INTENTS. With neither permission that array is empty.
     */
    fun getSelectFileIntent1(
        activity: Activity, grantedPermissions: List<String>): Intent {
        val cameraInputIntents: MutableList<Intent> = ArrayList()
        if (grantedPermissions.contains(Manifest.permission.CAMERA)) {
            val packageManager = activity.packageManager
            // getReceiverUri runs before the camera apps are looked up, so the temp file is
            // created even when no camera app exists.
            cameraInputIntents.addAll(getCameraIntents(packageManager, getReceiverUri(activity)))
        }
        if (grantedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val packageManager = activity.packageManager
            cameraInputIntents.addAll(
                getGalleryIntents(packageManager, Intent.ACTION_GET_CONTENT, false)
            )
        }
        val outputFilesIntent = Intent()
        val target = Intent.createChooser(outputFilesIntent, activity.getString(R.string.select_the_file))
        target.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraInputIntents.toTypedArray())
        return target
    }

    fun getSelectFileIntent(activity: Activity, grantedPermissions: List<String>): Intent {
        // Delegates unchanged to getSelectFileIntent1.
        return getSelectFileIntent1(activity, grantedPermissions)
    }

    fun handleSelectedUri(selectedUri: Uri?, context: Context?): Uri? {
        var result = selectedUri
        return if (selectedUri == null && context != null) {
            try {
                result = Uri.fromFile(mCameraShotReceiver)
                if (result != null) {
                    sendGalleryAddIntent(result, context)
                }
                result
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        } else result
    }

    companion object {
        private const val HUAWEI_MANUFACTURER = "Huawei"

        /**
         * Each call returns a new instance, so the camera file is never shared between callers.
         */
        fun getInstance(): PickFileHelper {
            return PickFileHelper()
        }

        /**
         * Opens the system app-details settings screen for this app, using a "package:" Uri built
         * from the package name.
         */
        val openAppSettingsAction: (Context) -> Unit = { context: Context ->
            val uri = Uri.fromParts("package", context.packageName, null)
            context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
        }
    }
}

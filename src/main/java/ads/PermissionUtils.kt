/*
 * Checks runtime permissions against their current grant state and asks the system to request
 * them. The helpers are Context and Activity extensions, plus an object that forwards calls to
 * them.
 */
package ads

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

fun Context.isPermissionGranted(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Returns false at the first permission that is not granted, and true for an empty array.
 */
fun Context.arePermissionsGranted(permissions: Array<String>): Boolean {
    permissions.forEach {
        if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }

    return true
}

/**
 * The user's answer arrives later in the activity's onRequestPermissionsResult under requestCode,
 * not as a result of this call.
 */
fun Activity.requestPermissions(permissions: Array<String>, requestCode: Int) {
    ActivityCompat.requestPermissions(this, permissions, requestCode)
}

/** Object form of the functions above. Activity's own requestPermissions hides the extension. */
object PermissionUtils {
    fun isPermissionGranted(context: Context, permission: String) = context.isPermissionGranted(permission)
    fun arePermissionsGranted(context: Context, permissions: Array<String>) = context.arePermissionsGranted(permissions)
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
}

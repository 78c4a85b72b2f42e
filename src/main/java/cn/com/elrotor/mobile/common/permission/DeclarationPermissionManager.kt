package cn.com.elrotor.mobile.common.permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Asks for the permissions that a scene of the app needs, and runs [onGranted] once all are held.
 */
object DeclarationPermissionManager {
    fun requestPermissions(activity: ComponentActivity, scene: String, permissions: List<String>, onGranted: () -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
            return
        }
        activity.activityResultRegistry.register(scene, ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.all { it }) onGranted()
        }.launch(permissions.toTypedArray())
    }
}

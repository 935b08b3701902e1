/*
 * Adapts an activity-result launcher into a no-argument callback that starts it with an image MIME
 * pattern; the resulting nullable Uri arrives through the launcher's own result handler.
 */
package com.ixrovia.salfa.ui.theme

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchImagePicker(
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) : Function0<Unit> {

    override fun invoke() {
        launcher.launch("image/*")
    }
}

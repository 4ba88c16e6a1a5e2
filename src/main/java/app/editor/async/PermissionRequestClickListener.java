/*
 * Starts a runtime permission request from a dialog button, choosing the activity and permission
 * by type. Type 0 asks an EditorActivity for write access to external storage, type 1 asks a
 * MainActivity for the camera, and any other type asks a PDFConvertActivity for image read access.
 * The stored activity must match the cast in its branch, and each request goes through that
 * activity's permissionLauncher field.
 */
package app.editor.async;

import android.content.DialogInterface;
import android.os.Build;

import androidx.activity.ComponentActivity;

import com.cyvato.chuantushizi.ui.module.editor.EditorActivity;
import com.cyvato.chuantushizi.ui.module.main.MainActivity;
import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    public final ComponentActivity activity;
    public final int type;

    public PermissionRequestClickListener(ComponentActivity componentActivity, int type) {
        this.type = type;
        this.activity = componentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        switch (this.type) {
            case 0:
                ComponentActivity editorScreen = this.activity;
                Intrinsics.checkNotNullParameter(editorScreen, "this$0");
                // Only the editor branch dismisses the dialog before launching the request.
                dialogInterface.dismiss();
                ((EditorActivity) editorScreen).permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            case 1:
                ComponentActivity mainScreen = this.activity;
                Intrinsics.checkNotNullParameter(mainScreen, "this$0");
                ((MainActivity) mainScreen).permissionLauncher.launch("android.permission.CAMERA");
                return;
            default:
                ComponentActivity pdfScreen = this.activity;
                // Any type other than 0 and 1 takes this branch, so activity must then be a
                // PDFConvertActivity.
                Intrinsics.checkNotNullParameter(pdfScreen, "this$0");
                // Android 13 replaced the storage read permission with a media-specific one
                if (Build.VERSION.SDK_INT >= 33) {
                    ((PDFConvertActivity) pdfScreen).permissionLauncher.launch("android.permission.READ_MEDIA_IMAGES");
                    return;
                } else {
                    ((PDFConvertActivity) pdfScreen).permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
                    // On an API level below 33, for example 32, the older external storage read
                    // permission is requested instead.
                    return;
                }
        }
    }
}

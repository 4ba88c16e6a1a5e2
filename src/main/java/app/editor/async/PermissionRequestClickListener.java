package app.editor.async;

import android.content.DialogInterface;
import android.os.Build;

import androidx.activity.ComponentActivity;

import com.cyvato.chuantushizi.ui.module.editor.EditorActivity;
import com.cyvato.chuantushizi.ui.module.main.MainActivity;
import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles a permission prompt button for one of three activities; type decides which activity the
 * field is cast to.
 */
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
                ComponentActivity componentActivity = this.activity;
                EditorActivity editorActivity = EditorActivity.instance;
                Intrinsics.checkNotNullParameter(componentActivity, "this$0");
                dialogInterface.dismiss();
                ((EditorActivity) componentActivity).permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            case 1:
                ComponentActivity componentActivity2 = this.activity;
                int i2 = MainActivity.defaultValue;
                Intrinsics.checkNotNullParameter(componentActivity2, "this$0");
                ((MainActivity) componentActivity2).permissionLauncher.launch("android.permission.CAMERA");
                return;
            default:
                ComponentActivity componentActivity3 = this.activity;
                // Any type other than 0 or 1 lands here and needs a PDFConvertActivity.
                int i3 = PDFConvertActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(componentActivity3, "this$0");
                // Android 13 replaced the storage read permission with a media-specific one
                if (Build.VERSION.SDK_INT >= 33) {
                    ((PDFConvertActivity) componentActivity3).permissionLauncher.launch("android.permission.READ_MEDIA_IMAGES");
                    return;
                } else {
                    ((PDFConvertActivity) componentActivity3).permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
                    return;
                }
        }
    }
}

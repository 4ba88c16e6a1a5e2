/*
 * Handles a dialog button click by choosing an action from type: type 0 runs a stored no-argument
 * function, while type 1 and any other value show a camera-permission-denied toast built from the
 * stored activity's string resources. The value field must hold the object its branch casts it to,
 * or the click throws.
 */
package app.editor.async;

import android.content.DialogInterface;

import app.manager.ToastHelper;
import com.cyvato.chuantushizi.R;
import com.cyvato.chuantushizi.ui.module.main.MainActivity;
import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ClickActionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object value;

    public ClickActionListener(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        // The pressed button is ignored; only type picks the branch.
        switch (this.type) {
            case 0:
                Function0 expandDrawer = (Function0) this.value;
                Intrinsics.checkNotNullParameter(expandDrawer, "$expandDrawer");
                expandDrawer.invoke();
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.value;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ToastHelper.show(0, mainActivity.getString(R.string.camera_permission_denied));
                return;
            default:
                // Any type other than 0 and 1 reaches this branch, so value must then be a
                // PDFConvertActivity.
                PDFConvertActivity pdfConvertActivity = (PDFConvertActivity) this.value;
                Intrinsics.checkNotNullParameter(pdfConvertActivity, "this$0");
                ToastHelper.show(0, pdfConvertActivity.getString(R.string.camera_permission_denied));
                return;
        }
    }
}

package app.editor.async;

import android.content.DialogInterface;

import com.cyvato.chuantushizi.databinding.DialogCommonEditBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Focuses the edit field once the dialog is shown. Both types do the same thing.
 */
public final class DialogFocusListener implements DialogInterface.OnShowListener {
    public final DialogCommonEditBinding binding;
    public final int type;

    public DialogFocusListener(DialogCommonEditBinding dialogCommonEditBinding, int i) {
        this.type = i;
        this.binding = dialogCommonEditBinding;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                DialogCommonEditBinding dialogCommonEditBinding = this.binding;
                Intrinsics.checkNotNullParameter(dialogCommonEditBinding, "$dialogView");
                // Focus is requested in onShow because the field is only attached once the dialog
                // window exists.
                dialogCommonEditBinding.editText.requestFocus();
                return;
            default:
                DialogCommonEditBinding dialogCommonEditBinding2 = this.binding;
                Intrinsics.checkNotNullParameter(dialogCommonEditBinding2, "$dialogView");
                dialogCommonEditBinding2.editText.requestFocus();
                return;
        }
    }
}

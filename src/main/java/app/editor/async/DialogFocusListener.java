/*
 * Moves input focus to the edit text of a common edit-dialog binding as soon as the dialog is
 * shown.
 */
package app.editor.async;

import android.content.DialogInterface;

import com.cyvato.chuantushizi.databinding.DialogCommonEditBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DialogFocusListener implements DialogInterface.OnShowListener {
    public final DialogCommonEditBinding binding;
    public final int type;

    public DialogFocusListener(DialogCommonEditBinding binding, int type) {
        this.type = type;
        this.binding = binding;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Both branches request focus on binding.editText, so the value of type does not change
        // what happens.
        switch (this.type) {
            case 0:
                DialogCommonEditBinding binding = this.binding;
                // Throws if the constructor was given a null binding.
                Intrinsics.checkNotNullParameter(binding, "$dialogView");
                binding.editText.requestFocus();
                return;
            default:
                DialogCommonEditBinding editBinding = this.binding;
                Intrinsics.checkNotNullParameter(editBinding, "$dialogView");
                editBinding.editText.requestFocus();
                return;
        }
    }
}

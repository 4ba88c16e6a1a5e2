/*
 * Reacts to an editor dialog button. Type 0 clears the sign editing state and leaves the sign
 * page, while any other type dismisses the dialog and shows a toast saying save permission is
 * needed.
 */
package app.editor.async;

import android.content.DialogInterface;

import app.manager.ToastHelper;
import com.cyvato.chuantushizi.R;
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity;
import kotlin.jvm.internal.Intrinsics;

public final class EditorDialogClickListener implements DialogInterface.OnClickListener {
    public final EditorActivity activity;
    public final int type;

    public EditorDialogClickListener(EditorActivity editorActivity, int type) {
        this.type = type;
        this.activity = editorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        switch (this.type) {
            case 0:
                EditorActivity editorActivity = this.activity;
                Intrinsics.checkNotNullParameter(editorActivity, "this$0");
                // Empties the sign elements and clears the processing flag, so the sign page
                // hidden in the next step is left with no pending state.
                editorActivity.getSignViewModel().elements.setValue(kotlin.collections.CollectionsKt.emptyList());
                editorActivity.getSignViewModel().isProcessing.setValue(Boolean.FALSE);
                editorActivity.getEditorViewModel().showSignPage.setValue(Boolean.FALSE);
                return;
            default:
                EditorActivity editor = this.activity;
                Intrinsics.checkNotNullParameter(editor, "this$0");
                // Only this branch dismisses the dialog explicitly, and it does so before showing
                // the toast.
                dialogInterface.dismiss();
                ToastHelper.show(0, editor.getString(R.string.toast_need_save_permission));
                return;
        }
    }
}

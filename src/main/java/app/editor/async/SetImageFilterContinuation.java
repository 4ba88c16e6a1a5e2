/*
 * Holds the suspended state of EditorViewModel's image-filter call. The fields label and result
 * record progress and the resumed value, and viewModel keeps the target so that invokeSuspend can
 * call back into it.
 */
package app.editor.async;

import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel;

@m5.e(c = "com.cyvato.chuantushizi.ui.module.editor.EditorViewModel", f = "EditorViewModel.kt", l = {1201, 1202, 1203, 1204}, m = "setImageFilter")
public final class SetImageFilterContinuation extends m5.c {
    public int label;
    public Object result;
    public final EditorViewModel viewModel;

    public SetImageFilterContinuation(EditorViewModel editorViewModel, k5.d<? super SetImageFilterContinuation> continuation) {
        super((k5.d) continuation);
        this.viewModel = editorViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the lower bits of label while setting its top bit, before applyImageFilter
        // is re-entered with this object and a null second argument.
        this.label |= Integer.MIN_VALUE;
        return EditorViewModel.applyImageFilter(this.viewModel, null, this);
    }
}

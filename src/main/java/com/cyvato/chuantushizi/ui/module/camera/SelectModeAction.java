/*
 * Action bound to one menu entry that switches the camera's recognition mode. When invoked, it
 * maps the entry's string resource id to a ScanType and writes that type into the view model's
 * recognitionMode. It then clears the picked media and the selected path and stores the entry's
 * index in modeState. The action takes no arguments and always returns Unit.
 */
package com.cyvato.chuantushizi.ui.module.camera;

import androidx.compose.runtime.MutableState;

import app.camera.overlay.ScanType;
import com.cyvato.chuantushizi.R;
import app.manager.LoginManager;
import app.manager.ToastHelper;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SelectModeAction extends Lambda implements Function0 {
    public final CameraActivity activity;
    /**
     * A string resource id that is matched against the R.string constants in invoke.
     */
    public final int menuItemId;
    public final MutableState<Integer> modeState;
    /**
     * The position written into modeState once the mode has changed.
     */
    public final int index;

    public SelectModeAction(CameraActivity cameraActivity, int menuItemId, MutableState<Integer> mutableState, int index) {
        super(0);
        this.activity = cameraActivity;
        this.menuItemId = menuItemId;
        this.modeState = mutableState;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ScanType scanType;
        MutableState<ScanType> scanTypeState = this.activity.getViewModel().getRecognitionMode();
        // maps the chosen menu entry's resource id to its scan mode
        switch (this.menuItemId) {
            case R.string.function_handwrite:
                scanType = ScanType.Handwrite;
                break;
            case R.string.function_handwrite_remove:
                scanType = ScanType.RemoveHandwrite;
                break;
            case R.string.scan_excel:
                // non-VIP users only get a notice; the mode is still selected
                if (!LoginManager.INSTANCE.refreshVipState()) {
                    ToastHelper.show(0, "\u6b64\u529f\u80fd\u9700\u8981\u5f00\u901aVIP\u624d\u53ef\u4f7f\u7528");
                }
                scanType = ScanType.ScanExcel;
                break;
            case R.string.scan_file:
                scanType = ScanType.ScanFile;
                break;
            case R.string.function_scan_id_card:
                scanType = ScanType.ScanIDCard;
                break;
            case R.string.scan_multi_file:
                scanType = ScanType.ScanMultiFile;
                break;
            case R.string.text_translate:
                scanType = ScanType.Translate;
                break;
            case R.string.function_receipt:
                scanType = ScanType.VatInvoice;
                break;
            // Any id that matches none of the cases above, such as an unknown entry, falls back to
            // ScanType.OCR.
            default:
                scanType = ScanType.OCR;
                break;
        }
        scanTypeState.setValue(scanType);
        // Media and a path chosen under the previous mode are discarded, so the new mode starts
        // with no image selected.
        this.activity.getViewModel().getSelectedMedia().clear();
        this.activity.getViewModel().getSelectedPath().setValue(null);
        this.modeState.setValue(Integer.valueOf(this.index));
        return Unit.INSTANCE;
    }
}

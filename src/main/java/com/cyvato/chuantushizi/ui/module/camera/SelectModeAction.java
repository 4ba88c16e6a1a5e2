package com.cyvato.chuantushizi.ui.module.camera;

import androidx.compose.runtime.MutableState;

import app.camera.overlay.ScanType;
import app.manager.LoginManager;
import app.manager.ToastHelper;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Click handler for a mode tab that switches the scan type and clears any earlier selection.
 */
public final class SelectModeAction extends Lambda implements Function0 {
    public final CameraActivity $activity;
    public final int $menuItemId;
    public final MutableState<Integer> $modeState;
    public final int $index;

    public SelectModeAction(CameraActivity cameraActivity, int menuItemId, MutableState<Integer> mutableState, int index) {
        super(0);
        this.$activity = cameraActivity;
        this.$menuItemId = menuItemId;
        this.$modeState = mutableState;
        this.$index = index;
    }

    @Override // r5.Function0
    public final Object invoke() {
        ScanType scanType;
        // Unknown menu ids fall back to OCR.
        MutableState<ScanType> scanTypeState = this.$activity.getViewModel().getRecognitionMode();
        // maps the chosen menu entry's resource id to its scan mode
        switch (this.$menuItemId) {
            case 2131886246:
                scanType = ScanType.Handwrite;
                break;
            case 2131886476:
                scanType = ScanType.RemoveHandwrite;
                break;
            case 2131886478:
                // non-VIP users only get a notice; the mode is still selected
                if (!LoginManager.INSTANCE.refreshVipState()) {
                    ToastHelper.show(0, "\u6b64\u529f\u80fd\u9700\u8981\u5f00\u901aVIP\u624d\u53ef\u4f7f\u7528");
                }
                scanType = ScanType.ScanExcel;
                break;
            case 2131886479:
                scanType = ScanType.ScanFile;
                break;
            case 2131886480:
                scanType = ScanType.ScanIDCard;
                break;
            case 2131886481:
                scanType = ScanType.ScanMultiFile;
                break;
            case 2131886531:
                scanType = ScanType.Translate;
                break;
            case 2131886583:
                scanType = ScanType.VatInvoice;
                break;
            default:
                scanType = ScanType.OCR;
                break;
        }
        scanTypeState.setValue(scanType);
        // The selection is cleared on every mode switch, so items picked for one mode never carry
        // over to another.
        this.$activity.getViewModel().getSelectedMedia().clear();
        this.$activity.getViewModel().getSelectedPath().setValue(null);
        // The tab index is updated last, after the view model state has been reset.
        this.$modeState.setValue(Integer.valueOf(this.$index));
        return Unit.INSTANCE;
    }
}

/*
 * Sends the receipt entry through checkUsageThenRun with the key "receipt". Its callback picks the
 * VatInvoice scan type and requests camera permission.
 */
package com.cyvato.chuantushizi.ui.module.main;

import app.camera.overlay.ScanType;
import app.manager.FuncServiceManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestReceiptAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public RequestReceiptAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        FuncServiceManager.INSTANCE.checkUsageThenRun(null, null, "receipt", new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                // The key says receipt, but the mode stored is ScanType.VatInvoice. As in the
                // other scan actions, it is set before the permission request.
                activity.cameraType.setValue(ScanType.VatInvoice);
                MainActivity.requestCameraPermission(activity);
                return Unit.INSTANCE;
            }
        });
    }
}

/*
 * Asks FuncServiceManager.checkUsageThenRun, keyed "pdfmerge", to run a callback that opens
 * PDFMergeActivity from the captured context.
 */
package com.cyvato.chuantushizi.ui.module.main;

import android.content.Context;
import android.content.Intent;

import app.manager.FuncServiceManager;

import com.cyvato.chuantushizi.ui.module.pdf.PDFMergeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestPdfMergeAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;

    public RequestPdfMergeAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        FuncServiceManager.INSTANCE.checkUsageThenRun(null, null, "pdfmerge", new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                // With a null context the callback does nothing, so no screen opens and no error
                // is raised.
                if (context != null) {
                    // This is a plain Intent with no extras; unlike the convert actions, it passes
                    // no target to the screen.
                    context.startActivity(new Intent(context, PDFMergeActivity.class));
                }
                return Unit.INSTANCE;
            }
        });
    }
}

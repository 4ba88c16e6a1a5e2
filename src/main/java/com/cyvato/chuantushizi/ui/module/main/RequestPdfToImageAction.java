/*
 * Opens PDFConvertActivity for image output: ConvertTarget.TO_IMAGE goes to checkUsageThenRun as
 * its second argument and again into the Intent.
 */
package com.cyvato.chuantushizi.ui.module.main;

import android.content.Context;
import android.content.Intent;

import app.manager.FuncServiceManager;
import app.pdf.task.ConvertTarget;

import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestPdfToImageAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;

    public RequestPdfToImageAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        FuncServiceManager.INSTANCE.checkUsageThenRun(null, ConvertTarget.TO_IMAGE, null, new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                // A null context silently skips starting the activity.
                if (context != null) {
                    Intent intent = new Intent(context, PDFConvertActivity.class);
                    // The "type" extra is the only difference from the word action, which starts
                    // the same activity with TO_WORD. The same target is given both to the usage
                    // check and to the screen.
                    intent.putExtra("type", ConvertTarget.TO_IMAGE);
                    context.startActivity(intent);
                }
                return Unit.INSTANCE;
            }
        });
    }
}

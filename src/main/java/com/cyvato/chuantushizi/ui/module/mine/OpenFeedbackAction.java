/*
 * Zero-argument callback that opens the feedback screen from the stored context, with no login
 * check.
 */
package com.cyvato.chuantushizi.ui.module.mine;

import android.content.Context;
import android.content.Intent;

import com.cyvato.chuantushizi.ui.module.feedback.FeedbackActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenFeedbackAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;

    @Override
    public final Unit invoke() {
        Context context = this.context;
        // A null context makes the call a silent no-op rather than an exception, and Unit is
        // returned either way.
        if (context != null) {
            context.startActivity(new Intent(context, FeedbackActivity.class));
        }
        return Unit.INSTANCE;
    }

    public OpenFeedbackAction(Context context) {
        super(0);
        this.context = context;
    }
}

package com.cyvato.chuantushizi.ui.module.mine;

import android.content.Context;
import android.content.Intent;

import com.cyvato.chuantushizi.ui.module.feedback.FeedbackActivity;

import g5.Unit;
import r5.Function0;
import s5.Lambda;

/**
 * Opens the feedback screen with no login check.
 */
public final class OpenFeedbackAction extends Lambda implements Function0 {
    public final Context context;

    @Override
    public final Object invoke() {
        Context context = this.context;
        // With a null context the callback does nothing.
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

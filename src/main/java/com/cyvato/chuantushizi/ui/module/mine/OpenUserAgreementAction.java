package com.cyvato.chuantushizi.ui.module.mine;

import android.content.Context;

import com.cyvato.chuantushizi.ui.module.web.WebActivity;

import app.agreement.AgreementType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument callback that opens the titled page in the web screen, tagged as the user agreement.
 */
public final class OpenUserAgreementAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;
    public final String title;

    @Override
    public final Unit invoke() {
        // Every call starts the web screen again, because nothing here checks whether one is
        // already open.
        WebActivity.start(this.context, this.title, AgreementType.USER_AGREEMENT);
        return Unit.INSTANCE;
    }

    /**
     * Context and title are stored as given; nothing is checked until the callback runs.
     */
    public OpenUserAgreementAction(Context context, String title) {
        // Arity 0 matches Function0.
        super(0);
        this.context = context;
        this.title = title;
    }
}

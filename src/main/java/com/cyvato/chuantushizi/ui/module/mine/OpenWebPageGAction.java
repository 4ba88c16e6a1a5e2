package com.cyvato.chuantushizi.ui.module.mine;

import android.content.Context;

import com.cyvato.chuantushizi.ui.module.web.WebActivity;

import f0.AgreementType;
import g5.Unit;
import r5.Function0;
import s5.Lambda;

/**
 * Zero-argument callback that opens the given url in the web screen, tagged as the personal
 * information list.
 */
public final class OpenWebPageGAction extends Lambda implements Function0 {
    public final Context context;
    public final String url;

    @Override
    public final Object invoke() {
        ((WebActivity.WebLauncher) null).start(this.context, this.url, AgreementType.PERSONAL_INFO_LIST);
        return Unit.INSTANCE;
    }

    /**
     * Context and url are stored as given; nothing is checked until the callback runs.
     */
    public OpenWebPageGAction(Context context, String url) {
        super(0);
        this.context = context;
        this.url = url;
    }
}

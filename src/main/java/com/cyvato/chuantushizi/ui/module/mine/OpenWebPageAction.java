package com.cyvato.chuantushizi.ui.module.mine;

import android.content.Context;

import com.cyvato.chuantushizi.ui.module.web.WebActivity;

import f0.AgreementType;
import g5.Unit;
import r5.Function0;
import s5.Lambda;

/**
 * Zero-argument callback that opens the given url in the web screen, tagged as the third-party
 * sharing list.
 */
public final class OpenWebPageAction extends Lambda implements Function0 {
    public final Context context;
    public final String url;

    @Override
    public final Object invoke() {
        ((WebActivity.WebLauncher) null).start(this.context, this.url, AgreementType.THIRD_PARTY_SHARING_LIST);
        return Unit.INSTANCE;
    }

    /**
     * Context and url are stored as given; nothing is checked until the callback runs.
     */
    public OpenWebPageAction(Context context, String url) {
        super(0);
        this.context = context;
        this.url = url;
    }
}

/*
 * Shared one-argument callback that asks WeChatApi to share a web page with a fixed title,
 * description and link.
 */
package com.cyvato.chuantushizi.ui.module.mine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.manager.WeChatApi;

public final class ShareAppAction extends Lambda implements Function1 {
    public static final ShareAppAction INSTANCE = new ShareAppAction();

    public ShareAppAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Boolean, so a non-null value of any other type throws
        // ClassCastException, while null passes through.
        WeChatApi.INSTANCE.shareWebPage("手机扫描王", "超好用的文件扫描app，识字、扫描免费用。", "https://a.app.qq.com/o/simple.jsp?pkgname=com.example.scanner", (Boolean) obj);
        return Unit.INSTANCE;
    }
}

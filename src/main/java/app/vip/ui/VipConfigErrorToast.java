/*
 * Suspend block that shows a fixed toast message. create builds a fresh instance for each run, and
 * invoke creates one and starts it with Unit. invokeSuspend then shows the message and finishes in
 * one step, since it never suspends.
 */
package app.vip.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.manager.ToastHelper;

@DebugMetadata(c = "com.cyvato.chuantushizi.ui.module.vip.VipActivity$getVipConfig$3$1", f = "VipActivity.kt", l = {}, m = "invokeSuspend")
public final class VipConfigErrorToast extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public VipConfigErrorToast(Continuation<? super VipConfigErrorToast> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The scope argument is ignored; only the continuation is kept.
        return (Continuation) new VipConfigErrorToast((Continuation) continuation);
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((VipConfigErrorToast) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the value handed in is a failure result, its exception is rethrown and no toast is
        // shown.
        ResultKt.throwOnFailure(obj);
        ToastHelper.show(0, "VIP价格列表获取失败，请重新打开此页面");
        return Unit.INSTANCE;
    }
}

/*
 * Holds the suspended state of the VIP config load: label and result carry progress between
 * resumptions, and invokeSuspend feeds them back into loadVipPrices.
 */
package app.vip.ui;

import com.cyvato.chuantushizi.ui.module.vip.VipActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cyvato.chuantushizi.ui.module.vip.VipActivity", f = "VipActivity.kt", l = {157, 162, 162}, m = "getVipConfig")
public final class GetVipConfigContinuation extends ContinuationImpl {
    public int label;
    public VipActivity owner;
    public Object result;
    public final VipActivity activity;

    public GetVipConfigContinuation(VipActivity activity, Continuation<? super GetVipConfigContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        // Stored before re-entry so the resumed call can read the value delivered by the finished
        // suspension.
        this.result = obj;
        // Sign bit marks this continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        // Passing this lets the call recognise its own continuation and continue from label.
        return VipActivity.Companion.loadVipPrices(activity, this);
    }
}

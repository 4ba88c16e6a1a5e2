/*
 * Binds one VipPrice to a selection callback so the pair can serve as a no-argument handler; each
 * invoke passes that same price to the callback and returns Unit.
 */
package app.vip.ui;

import com.cyvato.chuantushizi.network.data.VipPrice;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PriceSelectAction extends Lambda<Unit> implements Function0<Unit> {
    public final Function1<VipPrice, Unit> onSelect;
    public final VipPrice price;

    public PriceSelectAction(Function1<? super VipPrice, Unit> onSelect, VipPrice price) {
        super(0);
        this.onSelect = (Function1<VipPrice, Unit>) onSelect;
        this.price = price;
    }

    @Override
    public Unit invoke() {
        this.onSelect.invoke(this.price);
        return Unit.INSTANCE;
    }
}

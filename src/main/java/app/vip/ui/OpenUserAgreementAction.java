/*
 * Click handler that opens the user agreement web page through the stored context.
 */
package app.vip.ui;

import android.content.Context;

import app.agreement.AgreementType;
import com.cyvato.chuantushizi.R;
import com.cyvato.chuantushizi.ui.module.web.WebActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenUserAgreementAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;

    public OpenUserAgreementAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Unit invoke() {
        // The title is the service contract string wrapped in 《 and 》; for a resource text X the
        // page title becomes 《X》, unlike the unbracketed privacy policy title.
        WebActivity.start(this.context, '《' + this.context.getString(R.string.service_contract) + '》', AgreementType.USER_AGREEMENT);
        return Unit.INSTANCE;
    }
}

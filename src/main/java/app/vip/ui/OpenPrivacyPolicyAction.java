/*
 * Click handler that opens the privacy policy web page, using the localized privacy policy string
 * as the page title and the stored context to start the activity.
 */
package app.vip.ui;

import android.content.Context;

import app.agreement.AgreementType;
import com.cyvato.chuantushizi.R;
import com.cyvato.chuantushizi.ui.module.web.WebActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenPrivacyPolicyAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;

    public OpenPrivacyPolicyAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Unit invoke() {
        WebActivity.start(this.context, this.context.getString(R.string.privacy_policy), AgreementType.PRIVACY_POLICY);
        return Unit.INSTANCE;
    }
}

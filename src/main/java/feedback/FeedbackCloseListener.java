package feedback;

import android.app.Activity;
import android.view.View;

/**
 * Back icon of the feedback screen: closes the activity without sending anything.
 */
public final class FeedbackCloseListener implements View.OnClickListener {
    public final Activity activity;

    public FeedbackCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // finish() sets no result here, so a caller that started this for a result receives
        // RESULT_CANCELED.
        this.activity.finish();
    }
}

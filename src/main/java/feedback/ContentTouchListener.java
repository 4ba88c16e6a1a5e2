package feedback;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.cyvato.chuantushizi.databinding.ActivityFeedbackBinding;

/**
 * Touch listener of the feedback content field (kind 1): while the multi-line field can scroll
 * itself, its parent is kept from taking the gesture, so the text scrolls instead of the page.
 * The touch is never consumed, so focus and the cursor behave as usual.
 */
public final class ContentTouchListener implements View.OnTouchListener {
    public final ActivityFeedbackBinding binding;
    public final int kind;

    public ContentTouchListener(ActivityFeedbackBinding binding, int kind) {
        this.binding = binding;
        this.kind = kind;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent event) {
        // A field whose text fits without scrolling leaves the gesture to its parent, so the page
        // still scrolls.
        if (view == this.binding.contentInput && (view.canScrollVertically(1) || view.canScrollVertically(-1))) {
            // ACTION_MASK strips the pointer-index bits of multi-touch actions before comparing.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // Hand the gesture back to the parent once the finger is lifted.
            boolean holding = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            // A detached view has no parent to tell.
            if (view.getParent() != null) {
                view.getParent().requestDisallowInterceptTouchEvent(holding);
            }
        }
        return false;
    }
}

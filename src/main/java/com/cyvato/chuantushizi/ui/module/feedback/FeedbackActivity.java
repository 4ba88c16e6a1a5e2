/*
 * Feedback screen that inflates its layout through view binding in onCreate, then fake-bolds the
 * title and attaches listeners, built from this activity or the binding, to the back icon, content
 * input and submit button.
 */
package com.cyvato.chuantushizi.ui.module.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import com.cyvato.chuantushizi.databinding.ActivityFeedbackBinding;

import feedback.FeedbackClickListener;
import feedback.FeedbackCloseListener;
import feedback.ContentTouchListener;

@StabilityInferred(parameters = 0)
public final class FeedbackActivity extends AppCompatActivity {
    public ActivityFeedbackBinding binding;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding must be inflated and set as content before any listener is attached, because
        // each one reads views from it.
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(new FeedbackCloseListener(this));
        binding.tvTitle.getPaint().setFakeBoldText(true);
        binding.contentInput.setOnTouchListener(new ContentTouchListener(binding, 1));
        binding.submitButton.setOnClickListener(new FeedbackClickListener(0, binding, this));
    }
}

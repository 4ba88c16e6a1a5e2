/*
 * Binds the feedback screen's views. inflate inflates the layout with no parent and hands it to
 * bind, which looks up each required child by id in a fixed order and either builds the binding or
 * throws on the first id it cannot find. getRoot returns the LinearLayout root for setContentView.
 */
package com.cyvato.chuantushizi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvato.chuantushizi.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * View binding for the activity_feedback layout (LinearLayout root): back icon, title, feedback
 * type group, content and contact fields and the submit button.
 */
public final class ActivityFeedbackBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final MaterialButtonToggleGroup typeGroup;

    @NonNull
    public final EditText contentInput;

    @NonNull
    public final EditText contactInput;

    @NonNull
    public final MaterialButton submitButton;

    public ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
            @NonNull TextView tvTitle, @NonNull MaterialButtonToggleGroup typeGroup,
            @NonNull EditText contentInput, @NonNull EditText contactInput,
            @NonNull MaterialButton submitButton) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.typeGroup = typeGroup;
        this.contentInput = contentInput;
        this.contactInput = contactInput;
        this.submitButton = submitButton;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // The view is inflated without a parent and not attached, so the caller must place
        // getRoot() itself, for example with setContentView.
        View root = inflater.inflate(R.layout.activity_feedback, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View root) {
        // A layout missing one of the views fails here, naming the missing id.
        int id = R.id.iv_back;
        // findChildViewById searches the root's descendants; null means the id is absent from this
        // layout.
        ImageView ivBack = ViewBindings.findChildViewById(root, id);
        if (ivBack != null) {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(root, id);
            if (tvTitle != null) {
                id = R.id.type_group;
                MaterialButtonToggleGroup typeGroup = ViewBindings.findChildViewById(root, id);
                if (typeGroup != null) {
                    id = R.id.content_input;
                    EditText contentInput = ViewBindings.findChildViewById(root, id);
                    if (contentInput != null) {
                        id = R.id.contact_input;
                        EditText contactInput = ViewBindings.findChildViewById(root, id);
                        if (contactInput != null) {
                            id = R.id.submit_button;
                            MaterialButton submitButton = ViewBindings.findChildViewById(root, id);
                            if (submitButton != null) {
                                // The root is cast to LinearLayout, so a layout whose root is
                                // another view type throws ClassCastException instead of returning
                                // a binding.
                                return new ActivityFeedbackBinding((LinearLayout) root, ivBack, tvTitle,
                                        typeGroup, contentInput, contactInput, submitButton);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, which is the missing one: if tv_title is absent, id
        // was set to R.id.tv_title just before its lookup, and getResourceName turns it into the
        // full package:id/tv_title name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public View getRoot() {
        // The same LinearLayout that bind received.
        return rootView;
    }
}

/*
 * Inflates the common edit dialog layout and returns typed references to its root frame and its
 * edit text. inflate looks up the edit text by id, fails fast if it is absent, and returns a
 * binding whose getRoot gives the frame.
 */
package com.cyvato.chuantushizi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvato.chuantushizi.R;

public final class DialogCommonEditBinding implements ViewBinding {

    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final FrameLayout rootView;

    /** The same edit text as {@link #editText}, under the name the editor's dialog uses. */
    @NonNull
    public final AppCompatEditText etContent;

    public DialogCommonEditBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatEditText editText) {
        this.rootView = rootView;
        this.editText = editText;
        // editText and etContent point to one object, so text set through either field shows in
        // both.
        this.etContent = editText;
    }

    @NonNull
    public static DialogCommonEditBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent and false attach leave the root detached, so the caller must add
        // getRoot() to its own dialog or container.
        View root = inflater.inflate(R.layout.dialog_common_edit, null, false);
        int id = R.id.editText;
        AppCompatEditText editText = ViewBindings.findChildViewById(root, id);
        if (editText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        // The cast needs the layout's top view to be a FrameLayout; any other root type throws
        // ClassCastException here.
        return new DialogCommonEditBinding((FrameLayout) root, editText);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

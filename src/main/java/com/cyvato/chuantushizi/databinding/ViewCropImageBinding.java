/*
 * Satisfies the ViewBinding interface without holding any views; getRoot returns null rather than
 * a view.
 */
package com.cyvato.chuantushizi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewCropImageBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}

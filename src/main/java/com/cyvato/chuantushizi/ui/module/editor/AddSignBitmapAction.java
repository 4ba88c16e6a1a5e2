/*
 * Adds a signature bitmap to the sign model's element list as a SignatureDrawableItem tinted with
 * the current pen color. It allows at most 9 elements. The list state gets a new copy with the
 * item appended, rather than being changed in place, so its holder receives a new value.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.cyvato.chuantushizi.ScanKingApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.manager.ToastHelper;

import com.xiaopo.flying.sticker.SignatureDrawableItem;

import java.util.ArrayList;

public final class AddSignBitmapAction extends Lambda implements Function1 {
    public final EditorActivity activity;

    @Override
    // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Bitmap it = (Bitmap) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        EditorActivity editorActivity = this.activity;
        SignViewModel model = editorActivity.getSignViewModel();
        // The limit counts the elements already present: with 8 the new one becomes the ninth,
        // with 9 the toast is shown.
        if (model.elements.getValue().size() < 9) {
            // The drawable takes its resources from the application instance, not from the
            // activity.
            Resources resources = ScanKingApp.instance.getResources();
            BitmapDrawable drawable = new BitmapDrawable(resources, it);
            // The same pen color tints the drawable and is stored in the item's color field, so
            // both carry it.
            int tint = ((Number) model.penColor.getValue()).intValue();
            DrawableCompat.setTint(drawable, tint);
            SignatureDrawableItem item = new SignatureDrawableItem(drawable);
            item.color = tint;
            ArrayList list = new ArrayList(model.elements.getValue());
            list.add(item);
            model.elements.setValue(list);
        } else {
            ToastHelper.show(0, "最多只能添加9个签名");
        }
        return Unit.INSTANCE;
    }

    public AddSignBitmapAction(EditorActivity activity) {
        super(1);
        this.activity = activity;
    }
}

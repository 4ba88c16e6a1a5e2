/*
 * Activity-result contract that opens a picker for images in shared external storage. It returns
 * the chosen item's content Uri, or null when no intent comes back.
 */
package com.cyvato.chuantushizi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class PickPicture extends ActivityResultContract<Unit, Uri> {
    @Override
    public final Intent createIntent(Context context, Unit input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    public final Uri parseResult(int resultCode, Intent intent) {
        // The result code is not checked, so the data of any returned intent is passed on.
        return intent != null ? intent.getData() : null;
    }
}

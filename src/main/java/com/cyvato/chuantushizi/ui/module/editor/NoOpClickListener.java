/*
 * Dialog button listener that does nothing; FilterSelectAction uses the shared INSTANCE as its
 * negative button, so tapping that button only closes the dialog.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    public NoOpClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}

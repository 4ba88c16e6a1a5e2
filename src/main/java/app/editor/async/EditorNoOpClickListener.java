/*
 * Dialog click listener that does nothing for any type or button, because both switch branches
 * return at once.
 */
package app.editor.async;

import android.content.DialogInterface;


public final class EditorNoOpClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public EditorNoOpClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }
}

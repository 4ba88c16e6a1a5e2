/*
 * One-argument function that ignores its argument and returns null; the static instance lets
 * callers share one object.
 */
package app.editor.async;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NullResultAction extends Lambda implements Function1 {
    public static final NullResultAction instance = new NullResultAction();

    public NullResultAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        return null;
    }
}

package app.editor.async;

/**
 * Shared function that ignores its argument and always returns null.
 */
public final class NullResultFunction extends s5.m_2 implements r5.l_2 {
    public static final NullResultFunction instance = new NullResultFunction();

    public NullResultFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        return null;
    }
}

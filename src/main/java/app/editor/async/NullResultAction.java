package app.editor.async;

/**
 * Shared function that always returns null, whatever it is given.
 */
public final class NullResultAction extends s5.m_2 implements r5.l_2 {
    public static final NullResultAction instance = new NullResultAction();

    public NullResultAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        return null;
    }
}

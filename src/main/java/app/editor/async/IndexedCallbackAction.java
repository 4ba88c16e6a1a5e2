package app.editor.async;

/**
 * Calls the toggle callback with the index captured when this action was created.
 */
public final class IndexedCallbackAction extends s5.m_2 implements r5.a {
    public final r5.l_2<Integer, g5.s_2> $onToggle;
    public final int $originalIndex;

    public IndexedCallbackAction(r5.l_2<? super Integer, g5.s_2> callback, int index) {
        super(0);
        this.$onToggle = (r5.l_2<Integer, g5.s_2>) callback;
        this.$originalIndex = index;
    }

    @Override
    public final Object invoke() {
        this.$onToggle.invoke(Integer.valueOf(this.$originalIndex));
        return g5.s_2.a;
    }
}

package app.editor.async;

import java.util.List;

/**
 * Maps an index to its list item, then calls the wrapped action with that item.
 */
public final class MappedIndexAction extends s5.m_2 implements r5.l_2 {
    public final r5.l_2 action;
    public final List items;

    public MappedIndexAction(NullResultAction nullResultAction, List list) {
        super(1);
        this.action = nullResultAction;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        return this.action.invoke(this.items.get(((Number) obj).intValue()));
    }
}

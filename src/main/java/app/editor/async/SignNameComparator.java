package app.editor.async;

import java.util.Comparator;

// Sorts sign file names in descending order
public final class SignNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // The arguments are swapped, which reverses the order: for example "b" comes before "a".
        return kotlin.comparisons.ComparisonsKt.compareValues((String) t2, (String) t);
    }
}

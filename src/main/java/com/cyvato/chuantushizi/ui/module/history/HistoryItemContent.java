package com.cyvato.chuantushizi.ui.module.history;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.cyvato.chuantushizi.network.data.History;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy-list row content: renders the activity's HistoryItem for the entry at the given index.
 */
public final class HistoryItemContent extends Lambda<Unit> implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    /**
     * Read by index on every call; the list must still hold that index, or get throws.
     */
    public final List<History> items;
    public final HistoryActivity activity;

    @Override
    public final Unit invoke(LazyItemScope lazyItemScope, Integer index, Composer composer, Integer changed) {
        // 0 changed flags: HistoryItem compares its argument itself.
        this.activity.HistoryItem(this.items.get(index.intValue()), composer, 0);
        return Unit.INSTANCE;
    }

    public HistoryItemContent(List<History> items, HistoryActivity historyActivity) {
        // Arity four, matching Function4: scope, index, composer and changed flags.
        super(4);
        this.items = items;
        this.activity = historyActivity;
    }
}

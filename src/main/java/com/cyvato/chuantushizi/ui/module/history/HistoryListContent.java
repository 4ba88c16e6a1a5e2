/*
 * Fills the history lazy list with one header image item followed by one item per entry in the
 * activity's observable history list. Each entry is drawn by a composable lambda that receives the
 * list and the activity and reads the entry by index. The entry count is taken from the list's
 * size at the moment this builder runs.
 */
package com.cyvato.chuantushizi.ui.module.history;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.cyvato.chuantushizi.network.data.History;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class HistoryListContent extends Lambda<Unit> implements Function1<LazyListScope, Unit> {
    public final Context context;
    public final HistoryActivity activity;

    @Override
    public final Unit invoke(LazyListScope lazyListScope) {
        // The header is added before the entries with no key or content type, so it sits first
        // even when the history is empty.
        lazyListScope.item(null, null, new HistoryHeaderImage(this.context).getItemContent());
        HistoryActivity historyActivity = this.activity;
        SnapshotStateList<History> historyList = historyActivity.getHistoryItems();
        NullContentType contentType = NullContentType.INSTANCE;
        ItemContentType itemContentType = new ItemContentType(contentType, historyList);
        // Entries get no key, so they are identified by position, and their content type comes
        // from the wrapper built just above.
        lazyListScope.items(historyList.size(), null, itemContentType, (Function4) ComposableLambdaKt.composableLambdaInstance(-632812321, true, new HistoryItemContent(historyList, historyActivity)));
        return Unit.INSTANCE;
    }

    public HistoryListContent(HistoryActivity historyActivity, Context context) {
        super(1);
        this.activity = historyActivity;
        this.context = context;
    }
}

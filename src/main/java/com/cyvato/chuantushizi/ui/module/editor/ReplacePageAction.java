/*
 * Opens the gallery to replace the page the pager is showing. It passes that page index and true
 * to openGallery, where AddPageAction passes 0 and false.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import com.google.accompanist.pager.PagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReplacePageAction extends Lambda implements Function0 {
    public final EditorActivity activity;
    public final PagerState pagerState;

    @Override
    // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EditorActivity editorActivity = this.activity;
        // The page is read at click time, so swiping after this action was built still targets the
        // visible page.
        int page = this.pagerState.getCurrentPage();
        editorActivity.openGallery(editorActivity, page, true);
        return Unit.INSTANCE;
    }

    public ReplacePageAction(EditorActivity activity, PagerState pagerState) {
        super(0);
        this.activity = activity;
        this.pagerState = pagerState;
    }
}

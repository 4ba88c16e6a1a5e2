/*
 * Lays out the editor screen in a ConstraintLayout, with a top bar and divider at the top and the
 * translate/save bar pinned to the bottom. The middle depends on the view model's mode. OCR,
 * translate and handwriting modes show a scrolling result text list above the result bar. VAT
 * invoice mode shows checkable invoice fields. Handwriting removal shows the selected image above
 * a share bar, and any other mode shows only the share bar. Every branch places its pieces against
 * the same six references, and the composable also stores a composition-bound coroutine scope on
 * the view model.
 */
package app.editor.async

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.camera.overlay.ScanType
import app.theme.Dimens
import app.ui.common.CommonDivider
import app.ui.common.CommonTopAppBar
import com.cyvato.chuantushizi.ui.module.editor.ConstrainBottomToParent
import com.cyvato.chuantushizi.ui.module.editor.BottomLinkConstraint
import com.cyvato.chuantushizi.ui.module.editor.ConstrainBottomToRefTop
import com.cyvato.chuantushizi.ui.module.editor.BottomToTopConstraint
import com.cyvato.chuantushizi.ui.module.editor.ShareBarConstraint
import com.cyvato.chuantushizi.ui.module.editor.ConstrainBetweenReferences
import com.cyvato.chuantushizi.ui.module.editor.WrapContentConstraint
import com.cyvato.chuantushizi.ui.module.editor.ConstrainBottomToReference
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.cyvato.chuantushizi.ui.module.editor.EditorTopBarTitle
import com.cyvato.chuantushizi.ui.module.editor.ResultTextListBuilder
import com.cyvato.chuantushizi.ui.module.editor.ToggleCheckedAtIndexAction
import com.cyvato.chuantushizi.ui.module.editor.ConstrainTopToParent
import com.cyvato.chuantushizi.ui.module.editor.TopLinkConstraint
import com.cyvato.chuantushizi.ui.module.editor.ConstrainTopToRefTop
import com.cyvato.chuantushizi.ui.module.editor.ConstrainTopToRefTopSibling

/**
 * Builds the editor screen inside a ConstraintLayout on every composition; ConstraintLayout itself
 * redoes the layout when the constraint helpers end up different from the previous pass.
 */
@Composable
fun ConstraintLayoutScope.EditorLayoutContent(
    activity: EditorActivity,
    title: String
) {
    run {
        with(this){
            // The same six references serve every branch: ad_view is always the bottom bar slot
            // above translate_view, and share_view is the divider over it. The last branch leaves
            // mainContent, share_view and divider-style content unused.
            val (topBar, divider, mainContent, share_view, ad_view, translate_view) = createRefs()
            CommonTopAppBar(
                modifier = Modifier.constrainAs(topBar) { ConstrainTopToParent(this) },
                content = { EditorTopBarTitle(activity, title)(this) },
            )
            CommonDivider(modifier = Modifier.constrainAs(divider) {
                ConstrainBottomToReference(
                    topBar
                )(this)
            })
            // rememberCoroutineScope returns the same scope across recompositions and cancels it
            // when this composable leaves the composition, so work launched through resultScope
            // stops with the screen.
            activity.editorViewModel.resultScope = rememberCoroutineScope()
            // These three modes share one layout: a text result list with the result bar.
            if (arrayOf(
                    ScanType.OCR,
                    ScanType.Translate,
                    ScanType.Handwrite
                ).contains(activity.editorViewModel.mode)
            ) {
                // The list is constrained between topBar and ad_view, so it fills the gap and
                // scrolls inside it. Its state lives in the view model, so the scroll position
                // survives recomposition.
                LazyColumn(
                    modifier = Modifier
                        .constrainAs(mainContent) {
                            ConstrainBetweenReferences(
                                topBar,
                                ad_view
                            )(this)
                        }
                        .padding(Dimens.pagePadding),
                    state = activity.editorViewModel.resultListState,
                    content = { com.cyvato.chuantushizi.ui.module.editor.ResultTextListBuilder(activity).invoke(this) }
                )
                CommonDivider(
                    modifier = Modifier.constrainAs(share_view) { TopLinkConstraint(ad_view)(this) })
                // The result bar sits directly above translate_view, and the list and divider
                // above are placed relative to it.
                activity.ResultBottomBar(modifier = Modifier.constrainAs(ad_view) {
                    BottomLinkConstraint(
                        translate_view
                    )(this)
                })

            } else if (activity.editorViewModel.mode == ScanType.VatInvoice) {
                val vatInvoiceResultList = activity.editorViewModel.vatInvoiceViewList
                val checkedStates = activity.editorViewModel.checkedStates
                // The checked states are passed alongside the invoice list. A click hands the
                // item's index to ToggleCheckedAtIndexAction, which flips that entry.
                VatInvoiceView(
                    vatInvoiceResultList,
                    checkedStates,
                    modifier = Modifier
                        .constrainAs(mainContent) {
                            WrapContentConstraint(
                                topBar,
                                ad_view,
                            )(this)
                        }
                        .padding(Dimens.pagePadding),
                    onClick = { com.cyvato.chuantushizi.ui.module.editor.ToggleCheckedAtIndexAction(activity).invoke(it) }
                )
                CommonDivider(
                    modifier = Modifier.constrainAs(share_view) { ConstrainTopToRefTop(ad_view)(this) })
                activity.ResultBottomBar(modifier = Modifier.constrainAs(ad_view) {
                    ConstrainBottomToRefTop(
                        translate_view
                    )(this)
                })
            } else if (activity.editorViewModel.mode == ScanType.RemoveHandwrite) {
                val path = activity.editorViewModel.selectedTitle
                // Reads the current value of selectedTitle and passes it as the path of the image
                // to display.
                RemoveHandwriteView(
                    path.value,
                    modifier = Modifier.constrainAs(mainContent) {
                        WrapContentConstraint(
                            topBar,
                            ad_view
                        )(this)
                    }
                        .padding(Dimens.pagePadding)
                )
                CommonDivider(
                    modifier = Modifier
                        .constrainAs(share_view) { ConstrainTopToRefTopSibling(ad_view)(this) },
                )
                // In this mode the share bar is placed between topBar and translate_view instead
                // of the result bar.
                activity.ShareFileBottomBar(
                    modifier = Modifier
                        .padding(top = Dimens.barTopPadding)
                        .constrainAs(ad_view) { BottomToTopConstraint(topBar, translate_view).invoke(this) }
                )
            } else {
                // In all remaining modes there is no main content or divider, only the share bar
                // between topBar and translate_view.
                activity.ShareFileBottomBar(
                    modifier = Modifier
                        .padding(top = Dimens.barTopPadding)
                        .constrainAs(ad_view) {
                            ShareBarConstraint(topBar, translate_view).invoke(this)
                        }
                )
            }
            // translate_view is pinned to the parent bottom in every branch, and each bottom bar
            // above is chained to it.
            activity.TranslateSaveBar(modifier = Modifier.constrainAs(translate_view) { ConstrainBottomToParent(this) })
        }
    }
}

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
import com.cyvato.chuantushizi.ui.module.editor.BottomAnchorConstraint
import com.cyvato.chuantushizi.ui.module.editor.BottomLinkConstraint
import com.cyvato.chuantushizi.ui.module.editor.BottomLinkConstraint2
import com.cyvato.chuantushizi.ui.module.editor.BottomToTopConstraint
import com.cyvato.chuantushizi.ui.module.editor.BottomToTopConstraint2
import com.cyvato.chuantushizi.ui.module.editor.ConstrainBetweenReferences
import com.cyvato.chuantushizi.ui.module.editor.ConstrainBetweenReferences2
import com.cyvato.chuantushizi.ui.module.editor.ConstrainBetweenReferences3
import com.cyvato.chuantushizi.ui.module.editor.ConstrainBottomToReference
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.cyvato.chuantushizi.ui.module.editor.EditorTopBarTitle
import com.cyvato.chuantushizi.ui.module.editor.SignListBuilder
import com.cyvato.chuantushizi.ui.module.editor.ToggleSignAtIndexAction
import com.cyvato.chuantushizi.ui.module.editor.TopAnchorConstraint
import com.cyvato.chuantushizi.ui.module.editor.TopLinkConstraint
import com.cyvato.chuantushizi.ui.module.editor.TopLinkConstraint2
import com.cyvato.chuantushizi.ui.module.editor.TopLinkConstraint3

/**
 * Builds the editor screen inside a ConstraintLayout on every composition and reports back when
 * the constraint helpers end up different from the previous pass.
 */
class EditorLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onLayoutChanged: () -> Unit,
    private val activity: EditorActivity,
    private val title: String
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        with(scope){
            // The helpers hash is read before reset so it can be compared once every constrainAs
            // call below has run.
            val hashCode = getHelpersHashCode()
            // Clears the helpers left by the previous pass so the references created below start
            // from an empty set.
            reset()
            // All six references are created in every mode, even where a branch leaves some
            // unplaced; the final else places neither mainContent nor share_view.
            val (topBar, divider, mainContent, share_view, ad_view, translate_view) = createRefs()
            CommonTopAppBar(
                modifier = Modifier.constrainAs(topBar) { TopAnchorConstraint() },
                title = { EditorTopBarTitle(activity, title) },
            )
            CommonDivider(modifier = Modifier.constrainAs(divider) {
                ConstrainBottomToReference(
                    topBar
                )
            })
            // Replaced on every composition with the scope of this composition, so coroutines
            // launched through it are cancelled when this content leaves.
            activity.editorViewModel.resultScope = rememberCoroutineScope()
            // These three modes share the scrolling result list layout.
            if (arrayOf(
                    ScanType.OCR,
                    ScanType.Translate,
                    ScanType.Handwrite
                ).contains(activity.editorViewModel.mode)
            ) {
                LazyColumn(
                    modifier = Modifier
                        .constrainAs(mainContent) {
                            // The list sits between the top bar and ad_view, so ad_view has to be
                            // constrained in this branch as well.
                            ConstrainBetweenReferences(
                                topBar,
                                ad_view
                            )
                        }
                        .padding(Dimens.pagePadding),
                    state = activity.editorViewModel.resultListState,
                    content = com.cyvato.chuantushizi.ui.module.editor.SignListBuilder()
                )
                CommonDivider(
                    modifier = Modifier.constrainAs(share_view) { TopLinkConstraint(ad_view) })
                // ad_view hangs off translate_view, which is placed at the bottom in every mode.
                activity.ResultBottomBar(modifier = Modifier.constrainAs(ad_view) {
                    BottomLinkConstraint(
                        translate_view
                    )
                })

            } else if (activity.editorViewModel.mode == ScanType.VatInvoice) {
                // Invoice mode shows result rows whose checked state is held in the view model.
                val vatInvoiceResultList = activity.editorViewModel.vatInvoiceViewList
                val checkedStates = activity.editorViewModel.checkedStates
                ShowImageVatInvoice(
                    vatInvoiceResultList,
                    checkedStates,
                    modifier = Modifier
                        .constrainAs(mainContent) {
                            ConstrainBetweenReferences2(
                                topBar,
                                ad_view,
                            )
                        }
                        .padding(Dimens.pagePadding),
                    onToggleChecked = com.cyvato.chuantushizi.ui.module.editor.ToggleSignAtIndexAction()
                )
                CommonDivider(
                    modifier = Modifier.constrainAs(share_view) { TopLinkConstraint2(ad_view) })
                activity.ResultBottomBar(modifier = Modifier.constrainAs(ad_view) {
                    BottomLinkConstraint2(
                        translate_view
                    )
                })
            } else if (activity.editorViewModel.mode == ScanType.RemoveHandwrite) {
                // The current value of selectedTitle is passed to ShowImage as the image path.
                val path = activity.editorViewModel.selectedTitle
                ShowImage(
                    path.value,
                    modifier = Modifier.constrainAs(mainContent) {
                        ConstrainBetweenReferences3(
                            topBar,
                            ad_view
                        )
                    }
                        .padding(Dimens.pagePadding)
                )
                CommonDivider(
                    modifier = Modifier
                        .constrainAs(share_view) { TopLinkConstraint3(ad_view) },
                )
                // Top padding is applied before constrainAs, so it spaces the share bar away from
                // what it is linked to.
                activity.ShareFileBottomBar(
                    modifier = Modifier
                        .padding(top = Dimens.barTopPadding)
                        .constrainAs(ad_view) { BottomToTopConstraint(topBar, translate_view) }
                )
            } else {
                // Every other mode shows only a share bar between the top bar and translate_view,
                // with no main content.
                activity.ShareFileBottomBar(
                    modifier = Modifier
                        .padding(top = Dimens.barTopPadding)
                        .constrainAs(ad_view) {
                            BottomToTopConstraint2(topBar, translate_view)
                        }
                )
            }
            // Placed in every mode because every bottom bar above is linked to it.
            activity.TranslateSaveBar(modifier = Modifier.constrainAs(translate_view) { BottomAnchorConstraint() })
            // Constraint helpers changed during this pass, so the layout has to be redone
            if (getHelpersHashCode() != hashCode) {
                // Lets the owner run another measure pass with the new helpers.
                onLayoutChanged()
            }
        }
    }
}

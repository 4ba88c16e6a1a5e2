/*
 * Builds the home screen's menu inside an existing ConstraintLayout by acting as a composable
 * function object. Calling it resets the held layout scope, creates twelve references and places
 * one element on each. At the top are three large image tiles. Below them come a wide banner and a
 * text title, then seven MenuItemButton entries that form a two-column grid. Each element is
 * placed only by links to other references or to the parent. Each element hands its click to its
 * own action object, built from either the activity or the context. All three come in through the
 * constructor and are shared by every element.
 */
package app.main.composables

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.main.FillBelowStartEndConstraint
import com.cyvato.chuantushizi.ui.module.main.MainActivity
import com.cyvato.chuantushizi.ui.module.main.TopAlignedEndToParentConstraint
import com.cyvato.chuantushizi.ui.module.main.TopToParentStartConstraint
import com.cyvato.chuantushizi.ui.module.main.SelectOcrModeAction
import com.cyvato.chuantushizi.ui.module.main.SelectTranslateModeAction
import com.cyvato.chuantushizi.ui.module.main.SelectScanFileModeAction
import com.cyvato.chuantushizi.ui.module.main.OpenVipAction
import com.cyvato.chuantushizi.ui.module.main.RequestPdfToWordAction
import com.cyvato.chuantushizi.ui.module.main.RequestIdCardAction
import com.cyvato.chuantushizi.ui.module.main.RequestPdfToImageAction
import com.cyvato.chuantushizi.ui.module.main.RequestPdfMergeAction
import com.cyvato.chuantushizi.ui.module.main.RequestReceiptAction
import com.cyvato.chuantushizi.ui.module.main.RequestHandwriteAction
import com.cyvato.chuantushizi.ui.module.main.RemoveHandwriteAction

class HomeScreenContent(
    private val layoutScope: ConstraintLayoutScope,
    private val onLayoutChanged: () -> Unit,
    private val context: Context,
    private val activity: MainActivity
) : @Composable () -> Unit {
    /**
     * In each image tile's modifier chain, clip comes before clickable, so the press indication is
     * drawn inside the rounded medium shape rather than in the full rectangle.
     */
    @Composable
    override fun invoke() = with(layoutScope) {
        // Clears the references and constraints left from the previous composition, so each
        // recomposition starts from an empty set before createRefs runs.
        layoutScope.reset()
        // The twelve references are created up front. This lets a constraint name an element that
        // is placed later, as the OCR tile does with translateMenuRef and pdf2WordRef does with
        // idCardRef.
        val (ocrMenuRef, translateMenuRef, scanMenuRef, penStoreRef, penStoreTitleRef, pdf2WordRef, 
             idCardRef, pdf2ImageRef, pdfMergeRef, receiptRef, handwriteRef, removeHandwriteRef) = 
            layoutScope.createRefs()

        // OCR识别功能按钮
        Image(
            painterResource(R.mipmap.ic_ocr_menu_bg),
            null,
            modifier = Modifier
                .clip(MaterialTheme.shapes.medium)
                // The OCR tile fills the left of the top row, up to the translate tile.
                .constrainAs(ocrMenuRef, TopToParentStartConstraint(translateMenuRef))
                // The tile's art carries its name; the same name is its description for screen readers.
                .semantics { contentDescription = context.getString(R.string.ocr) }
                .clickable(onClick = SelectOcrModeAction(activity)),
            contentScale = ContentScale.FillWidth
        )

        // 翻译功能按钮
        Image(
            painterResource(R.mipmap.ic_translate_menu_bg),
            null,
            modifier = Modifier
                .clip(MaterialTheme.shapes.medium)
                // Translate takes the top right, level with the OCR tile.
                .constrainAs(translateMenuRef, TopAlignedEndToParentConstraint(ocrMenuRef))
                // The tile's art carries its name; the same name is its description for screen readers.
                .semantics { contentDescription = context.getString(R.string.text_translate) }
                .clickable(onClick = SelectTranslateModeAction(activity)),
            contentScale = ContentScale.Crop
        )

        // 扫描文件功能按钮
        Image(
            painterResource(R.mipmap.ic_scan_menu_bg),
            null,
            modifier = Modifier
                .clip(MaterialTheme.shapes.medium)
                // Scan file sits under translate in its column, down to the OCR tile's bottom.
                .constrainAs(scanMenuRef, FillBelowStartEndConstraint(translateMenuRef, ocrMenuRef))
                // The tile's art carries its name; the same name is its description for screen readers.
                .semantics { contentDescription = context.getString(R.string.scan_file) }
                .clickable(onClick = SelectScanFileModeAction(activity)),
            contentScale = ContentScale.Crop
        )

        // 笔锋商店按钮
        BannerImage(
            context,
            activity.homeBannerImage.value,
            R.mipmap.ic_huibiao,
            Modifier
                .clip(MaterialTheme.shapes.medium)
                .aspectRatio(4f)
                // The banner's art carries its words; they are its description too.
                .semantics { contentDescription = context.getString(R.string.compose_vip_insert_code_title) }
                .constrainAs(penStoreRef) {
                    // The banner starts at the OCR tile's left edge, sits directly under it and
                    // reaches the parent's right edge, so it spans the whole top block.
                    start.linkTo(ocrMenuRef.start)
                    top.linkTo(ocrMenuRef.bottom)
                    end.linkTo(parent.end)
                    // fillToConstraints stretches the width to the span between those anchors, and
                    // aspectRatio(4f) earlier in the chain derives the height from it. For
                    // example, a 320 dp span gives an 80 dp tall banner.
                    width = Dimension.fillToConstraints
                }.clickable(onClick = OpenVipAction(context))
        )

        // 笔锋商店标题
        Text(
            text = stringResource(id = R.string.penstore),
            modifier = Modifier.constrainAs(penStoreTitleRef) {
                // The title goes under the banner against the parent's left edge, at its natural
                // width.
                top.linkTo(penStoreRef.bottom)
                start.linkTo(parent.start)
            },
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )

        // PDF转Word功能按钮
        MenuItemButton(
            R.mipmap.app_main_ic_pdf2word,
            R.string.function_pdf2word,
            "pdf2word",
            Modifier
                .fillMaxWidth()
                .constrainAs(pdf2WordRef) {
                    // pdf2WordRef opens the left column of the grid, directly under the title.
                    start.linkTo(penStoreTitleRef.start)
                    top.linkTo(penStoreTitleRef.bottom)
                    // This end links to idCardRef's start while idCardRef's start links back to
                    // this end, so the two share the row's width. Every later button takes its
                    // left and right edges from these two, directly or through each other.
                    end.linkTo(idCardRef.start)
                    width = Dimension.fillToConstraints
                }.clickable(onClick = RequestPdfToWordAction(context))
        )

        // 扫描身份证功能按钮
        MenuItemButton(
            R.mipmap.app_main_ic_sfzmenu,
            R.string.function_scan_id_card,
            "scanidcard",
            Modifier
                .fillMaxWidth()
                .constrainAs(idCardRef) {
                    start.linkTo(pdf2WordRef.end)
                    // idCardRef is top-aligned with pdf2WordRef rather than placed below anything,
                    // which puts both in the same row.
                    top.linkTo(pdf2WordRef.top)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }.clickable(onClick = RequestIdCardAction(activity))
        )

        // PDF转图片功能按钮
        MenuItemButton(
            R.mipmap.app_main_ic_pdfimg,
            R.string.function_pdf2image,
            "pdf2image",
            Modifier
                .fillMaxWidth()
                .constrainAs(pdf2ImageRef) {
                    // pdf2ImageRef starts the second row of the left column, under pdf2WordRef and
                    // with the same start and end.
                    top.linkTo(pdf2WordRef.bottom)
                    start.linkTo(pdf2WordRef.start)
                    end.linkTo(pdf2WordRef.end)
                    width = Dimension.fillToConstraints
                }.clickable(onClick = RequestPdfToImageAction(context))
        )

        // PDF合并功能按钮
        MenuItemButton(
            R.mipmap.app_main_ic_pdfheb,
            R.string.function_pdf_merge,
            "pdfmerge",
            Modifier
                .fillMaxWidth()
                .constrainAs(pdfMergeRef) {
                    start.linkTo(idCardRef.start)
                    // pdfMergeRef takes the right column of the second row, its top level with
                    // pdf2ImageRef.
                    top.linkTo(pdf2ImageRef.top)
                    end.linkTo(idCardRef.end)
                    width = Dimension.fillToConstraints
                }.clickable(onClick = RequestPdfMergeAction(context))
        )

        // 单据识别功能按钮
        MenuItemButton(
            R.mipmap.app_main_ic_ocr,
            R.string.function_receipt,
            "receipt",
            Modifier
                .fillMaxWidth()
                .constrainAs(receiptRef) {
                    // receiptRef continues the left column as its third row.
                    start.linkTo(pdf2ImageRef.start)
                    top.linkTo(pdf2ImageRef.bottom)
                    end.linkTo(pdf2ImageRef.end)
                    width = Dimension.fillToConstraints
                }.clickable(onClick = RequestReceiptAction(activity))
        )

        // 手写识别功能按钮
        MenuItemButton(
            R.mipmap.app_main_ic_clip,
            R.string.function_handwrite,
            "handwrite",
            Modifier
                .fillMaxWidth()
                .constrainAs(handwriteRef) {
                    // handwriteRef pairs with receiptRef in the third row. Its left edge is
                    // receiptRef's right edge, and its right edge is pdfMergeRef's, the right
                    // column's end.
                    top.linkTo(receiptRef.top)
                    start.linkTo(receiptRef.end)
                    end.linkTo(pdfMergeRef.end)
                    width = Dimension.fillToConstraints
                }.clickable(onClick = RequestHandwriteAction(activity))
        )

        // 去除手写功能按钮
        MenuItemButton(
            R.mipmap.ic_eraser,
            R.string.function_handwrite_remove,
            "removeHandwrite",
            Modifier
                .fillMaxWidth()
                .constrainAs(removeHandwriteRef) {
                    // removeHandwriteRef is alone in the fourth row, under receiptRef and as wide
                    // as the left column; nothing is placed beside it.
                    top.linkTo(receiptRef.bottom)
                    start.linkTo(receiptRef.start)
                    end.linkTo(pdf2ImageRef.end)
                    width = Dimension.fillToConstraints
                }.clickable(onClick = RemoveHandwriteAction(activity))
        )

    }
}

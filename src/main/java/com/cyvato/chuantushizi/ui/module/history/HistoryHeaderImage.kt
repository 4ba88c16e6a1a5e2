/*
 * Renders a watermark image as the history list header and exposes it through itemContent as a
 * LazyItemScope lambda that a lazy list can add as an item. Tapping the image runs OpenVipAction
 * with the stored context.
 */
package com.cyvato.chuantushizi.ui.module.history

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.cyvato.chuantushizi.R
import app.theme.Dimens

internal class HistoryHeaderImage(private val context: Context) {
    /**
     * Padding comes before clip, so the rounded corners are cut inside the padding, and clickable
     * comes after clip, so the touch ripple stays within the rounded shape.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // 历史图片
        Image(
            painter = painterResource(id = R.drawable.ic_history_watermark),
            // 用于屏幕阅读器的描述
            contentDescription = null,
            modifier = Modifier
                .padding(Dimens.padding)
                // 设置中等圆角形状
                .clip(MaterialTheme.shapes.medium)
                // 启用整个历史项的点击事件监听
                .clickable(onClick = OpenVipAction(context)),
            // 图片内容的缩放策略：填满宽度
            contentScale = ContentScale.FillWidth
        )
    }

    /**
     * The image as a lazy-list item lambda, the form HistoryListContent adds as the list header.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = { invoke(this) }
}

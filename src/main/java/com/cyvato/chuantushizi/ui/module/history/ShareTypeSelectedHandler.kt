package com.cyvato.chuantushizi.ui.module.history

import kotlinx.coroutines.launch
import app.history.tasks.closeDrawerTask
import app.manager.WeChatApi

/**
 * 底部抽屉提供的“分享方式选择回调”
 *
 * 作用：
 * 1) 根据当前 fileType（文件/内容/两者）选择对应的微信分享API
 * 2) 分享后关闭底部抽屉（CloseDrawerTask）
 */
internal class ShareTypeSelectedHandler(private val activity: HistoryActivity) : (Boolean) -> Unit {
    /**
     * shareToChat is passed unchanged to whichever WeChatApi call is chosen.
     */
    override fun invoke(shareToChat: Boolean) {
        // Any other fileType (0, none) maps to -1, which matches no branch below, so nothing is
        // shared but the drawer still closes.
        val shareType = when (activity.fileType) {
            SharePayloadType.CONTENT -> 1
            SharePayloadType.FILE -> 2
            SharePayloadType.CONTENT_AND_FILE -> 3
            else -> -1
        }
        when (shareType) {
            // 只分享文本
            1 -> {
                WeChatApi.shareContent(
                    content = activity.contentText,
                    shareToChat = shareToChat
                )
            }

            // 只分享文件
            2 -> {
                WeChatApi.shareFile(
                    file = activity.savedFile,
                    shareToChat = shareToChat
                )
            }

            // 分享文本+文件
            3 -> {
                WeChatApi.shareContentAndFile(
                    content = activity.contentText,  // 文本内容
                    file = activity.savedFile,        // 要分享的文件
                    shareToChat = shareToChat
                )
            }
        }

        // 分享后收起底部抽屉
        activity.bottomDrawerScope.launch { closeDrawerTask(activity) }
    }
}

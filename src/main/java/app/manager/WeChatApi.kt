package app.manager

import android.content.Context
import android.content.IntentFilter
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.network.data.WeChatOrder
import com.cyvato.chuantushizi.utils.WeChatRefreshReceiver
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

/**
 * The app's one WeChat Open SDK client: registration, login code, payment and shares. Shares go to a chat when
 * shareToChat is true and to the moments timeline otherwise.
 */
object WeChatApi {
    /**
     * Supplies the app id, and is also the receiver registered for WeChat's refresh broadcast.
     */
    private val receiver = WeChatRefreshReceiver()

    /**
     * Created on first use with the application instance. ScanKingApp.instance must be set before
     * any WeChat call.
     */
    @JvmStatic
    val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(ScanKingApp.instance, receiver.appId, true) }

    /** The code of a WeChat login, posted by the WeChat callback activity. */
    val authCode = MutableLiveData<String>()

    /** The answer to a payment, posted by the WeChat pay callback activity. */
    val payResult = MutableLiveData<BaseResp>()

    /** Registers the app with WeChat now and again whenever WeChat asks for it. */
    fun regToWx(context: Context) {
        // Registration happens immediately and again whenever WeChat broadcasts
        // ACTION_REFRESH_WXAPP to the receiver.
        api.registerApp(receiver.appId)
        // The receiver is exported because the broadcast comes from the WeChat app, which is
        // another process.
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP), ContextCompat.RECEIVER_EXPORTED
        )
    }

    fun pay(order: WeChatOrder) {
        // Payment happens in the WeChat app: without it there is nothing to pay with.
        if (!api.isWXAppInstalled) {
            ToastHelper.show(Toast.LENGTH_SHORT, "未安装微信客户端，无法支付")
            return
        }
        // Every field comes from the server's order unchanged. The sign is computed over these
        // values, so none may be altered here.
        api.sendReq(PayReq().apply {
            appId = receiver.appId
            partnerId = order.partnerId
            prepayId = order.prepayId
            packageValue = order.packageStr
            nonceStr = order.nonceStr
            timeStamp = order.timestamp
            sign = order.sign
        })
    }

    fun share(title: String, desc: String, link: String, shareToChat: Boolean) = shareWebPage(title, desc, link, shareToChat)

    fun share(text: String, shareToChat: Boolean) = shareContent(text, shareToChat)

    fun shareWebPage(title: String, desc: String, url: String, shareToChat: Boolean) {
        send(WXMediaMessage(WXWebpageObject(url)).apply {
            this.title = title
            description = desc
        }, "webpage", shareToChat)
    }

    fun shareContent(content: String?, shareToChat: Boolean) {
        // A null text returns before the installed check, so nothing is sent and no toast appears.
        val text = content ?: return
        send(WXMediaMessage(WXTextObject(text)).apply { description = text }, "text", shareToChat)
    }

    /**
     * The title is the file name without its extension. A null file sends nothing.
     */
    fun shareFile(file: File?, shareToChat: Boolean) = shareFileWithName(file?.nameWithoutExtension ?: "", file, shareToChat)

    /**
     * The extension is given without a dot and replaces the file's own. For example, report.docx
     * with "pdf" is titled report.pdf.
     */
    fun shareFile(extension: String, file: File?, shareToChat: Boolean) =
        shareFileWithName((file?.nameWithoutExtension ?: "") + "." + extension, file, shareToChat)

    fun shareFileByPath(file: File?, shareToChat: Boolean) = shareFileWithName(file?.name ?: "", file, shareToChat)

    fun shareFileWithName(name: String, file: File?, shareToChat: Boolean) {
        // A null file returns before the installed check, so no toast appears either.
        val path = file?.absolutePath ?: return
        send(WXMediaMessage(WXFileObject(path)).apply { title = name }, "file", shareToChat)
    }

    fun shareContentAndFile(content: String?, file: File?, shareToChat: Boolean) {
        // The text and the file go out as two separate requests, and each one checks for WeChat on
        // its own.
        shareContent(content, shareToChat)
        shareFile(file, shareToChat)
    }

    private fun send(message: WXMediaMessage, type: String, shareToChat: Boolean) {
        if (!api.isWXAppInstalled) {
            ToastHelper.show(Toast.LENGTH_SHORT, "未安装微信")
            return
        }
        api.sendReq(SendMessageToWX.Req().apply {
            // The type name followed by the millisecond clock tags each request, so two requests
            // get distinct ids unless they are sent in the same millisecond.
            transaction = type + System.currentTimeMillis()
            this.message = message
            // WXSceneSession means a chat. WXSceneTimeline means moments.
            scene = if (shareToChat) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        })
    }
}

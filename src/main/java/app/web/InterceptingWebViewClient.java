/*
 * WebView client that reloads invite and reward pages under AgreementType.baseUrl through OkHttp
 * with the login token in an Authorization header. URLs using the dwmctsz scheme go to
 * SchemeHandler instead of being loaded. A null from shouldInterceptRequest lets the WebView load
 * the request itself, which happens for every other URL and whenever the fetch throws or returns
 * an unsuccessful status.
 */
package app.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.text.StringsKt;

import java.util.LinkedHashMap;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.agreement.AgreementType;
import app.manager.LoginManager;

public final class InterceptingWebViewClient extends WebViewClient {

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        WebResourceResponse resp = null;
        if (request != null) {
            String rawUrl = request.getUrl().toString();
            if ((StringsKt.contains(rawUrl, "/invite", false) || StringsKt.contains(rawUrl, "/reward", false))
                    && StringsKt.startsWith(rawUrl, AgreementType.baseUrl, false)) {
                // reload the page with the login token attached
                try {
                    OkHttpClient client = new OkHttpClient();
                    LinkedHashMap headers = new LinkedHashMap();
                    String token = LoginManager.INSTANCE.getLoginToken();
                    headers.put("Authorization", token == null ? "" : token);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(rawUrl);
                    // No request body is sent, so methods that need one make OkHttp throw, and the
                    // empty catch then leaves the WebView to load the page.
                    requestBuilder.method(request.getMethod(), null);
                    requestBuilder.headers(Headers.of(headers));
                    // The call runs synchronously, which works here because WebView calls this
                    // method off the UI thread.
                    Response response = client.newCall(requestBuilder.build()).execute();
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String contentType = response.header("Content-Type");
                            String mimeType;
                            // The mime type is the Content-Type before any ';', so text/html;
                            // charset=utf-8 gives text/html; with no header it defaults to
                            // application/json.
                            if (contentType == null || (mimeType = StringsKt.split(contentType, new String[]{";"}, false, 0).get(0)) == null) {
                                mimeType = "application/json";
                            }
                            int charsetIndex;
                            String charset;
                            if (contentType != null && (charsetIndex = StringsKt.indexOf(contentType, "charset=", 0, false)) != -1) {
                                // Skips the eight characters of charset= so the value starts right
                                // after it; in the same example the trimmed value up to the next
                                // ';' is utf-8, and with no charset UTF-8 is used.
                                charsetIndex += 8;
                                String rest = contentType.substring(charsetIndex);
                                charset = StringsKt.trim((CharSequence) StringsKt.split(rest, new String[]{";"}, false, 0).get(0)).toString();
                            } else {
                                charset = null;
                            }
                            String encoding = charset == null ? "UTF-8" : charset;
                            // The response stays open because the WebView reads the body stream
                            // after this method returns.
                            resp = new WebResourceResponse(mimeType, encoding, body.byteStream());
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return resp;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request becomes the text null, which never matches the scheme, so normal loading
        // applies.
        String url = String.valueOf(request != null ? request.getUrl() : null);
        if (StringsKt.startsWith(url, "dwmctsz://", false)) {
            SchemeHandler.handle(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Same scheme routing for the older string-based callback; a null url is loaded normally.
        boolean result = url != null && StringsKt.startsWith(url, "dwmctsz://", false);
        if (!result) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        SchemeHandler.handle(url);
        return true;
    }
}

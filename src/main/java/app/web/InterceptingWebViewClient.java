package app.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import b6.m_2;
import b6.p_2;

import java.util.LinkedHashMap;

import l6.b0;
import l6.c0;
import l6.r_2;
import l6.w_2;
import l6.y_2;
import l6.z_2;

import app.manager.LoginManager;

public final class InterceptingWebViewClient extends WebViewClient {

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        WebResourceResponse resp = null;
        if (request != null) {
            String rawUrl = request.getUrl().toString();
            if (p_2.j0(rawUrl, "/invite") || p_2.j0(rawUrl, "/reward")) {
                // reload the page with the login token attached
                try {
                    w_2 client = new w_2();
                    LinkedHashMap headers = new LinkedHashMap();
                    String token = LoginManager.loginToken;
                    headers.put("Authorization", token == null ? "" : token);
                    z_2.a requestBuilder = new z_2.a();
                    requestBuilder.f(rawUrl);
                    requestBuilder.c(request.getMethod(), null);
                    requestBuilder.c = r_2.f(headers).e();
                    b0 response = y_2.c(client, requestBuilder.a(), false).execute();
                    if (response.q()) {
                        c0 body = response.g;
                        if (body != null) {
                            String contentType = response.h("Content-Type");
                            String mimeType;
                            if (contentType == null || (mimeType = (String) p_2.w0(contentType, new String[]{";"}).get(0)) == null) {
                                mimeType = "application/json";
                            }
                            int charsetIndex;
                            String charset;
                            if (contentType != null && (charsetIndex = p_2.p0(contentType, "charset=", 0, false, 6)) != -1) {
                                charsetIndex += 8;
                                String rest = contentType.substring(charsetIndex);
                                charset = p_2.D0((String) p_2.w0(rest, new String[]{";"}).get(0)).toString();
                            } else {
                                charset = null;
                            }
                            String encoding = charset == null ? "UTF-8" : charset;
                            resp = new WebResourceResponse(mimeType, encoding, body.byteStream());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return resp;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = String.valueOf(request != null ? request.getUrl() : null);
        if (m_2.i0(url, "dwmctsz://", false)) {
            SchemeHandler.handle(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = url != null && m_2.i0(url, "dwmctsz://", false);
        if (!result) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        SchemeHandler.handle(url);
        return true;
    }
}

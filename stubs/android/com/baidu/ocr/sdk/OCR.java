/*
 * One shared client is built with the application context on the first getInstance call.
 * recognizeGeneralBasic reads only the image file from its params, so direction detection and
 * language type are never sent. Every outcome (missing file, network failure, non-200 code or
 * unreadable body) goes through post, which calls onError on the main looper when an error is
 * given and onResult otherwise.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the Baidu OCR SDK's client (not served by any registry): only what the app calls.
 * recognizeGeneralBasic hands the image to the app's own server's text recognition instead of Baidu's:
 * POST {base_url}ocr/text, multipart "file" (the image) + "name", answer {"code":200,"message":"","data":[line,...]}.
 * base_url is the app's string resource of that name (res/values/settings.xml). As with the SDK, the
 * listener is called on the main thread.
 */
public class OCR {
    private static volatile OCR instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private OCR(Context context) {
        this.context = context.getApplicationContext();
    }

    public static OCR getInstance(Context context) {
        if (instance == null) {
            synchronized (OCR.class) {
                if (instance == null) instance = new OCR(context);
            }
        }
        return instance;
    }

    /** Recognises the text lines of params' image file; one word entry per line, top to bottom. */
    public void recognizeGeneralBasic(GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        File image = params.getImageFile();
        if (image == null || !image.isFile()) {
            post(listener, null, new OCRError(OCRError.ErrorCode.NO_IMAGE, "image file not found: " + image));
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", image.getName(), RequestBody.create(image, MediaType.parse("image/*")))
                .addFormDataPart("name", image.getName())
                .build();
        Request request = new Request.Builder().url(baseUrl() + "ocr/text").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(listener, null, new OCRError(OCRError.ErrorCode.NETWORK_REQUEST_ERROR, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    JSONObject envelope = new JSONObject(responseBody == null ? "" : responseBody.string());
                    int code = envelope.optInt("code", response.code());
                    if (code != 200) {
                        post(listener, null, new OCRError(code, envelope.optString("message", "HTTP " + response.code())));
                        return;
                    }
                    JSONArray lines = envelope.optJSONArray("data");
                    List<String> words = new ArrayList<>();
                    for (int i = 0; lines != null && i < lines.length(); i++) words.add(lines.optString(i));
                    post(listener, new GeneralResult(words), null);
                } catch (Exception e) {
                    post(listener, null, new OCRError(OCRError.ErrorCode.SERVICE_DATA_ERROR, e.toString()));
                }
            }
        });
    }

    private String baseUrl() {
        int id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
        String url = context.getString(id);
        return url.endsWith("/") ? url : url + "/";
    }

    private void post(final OnResultListener<GeneralResult> listener, final GeneralResult result, final OCRError error) {
        main.post(() -> {
            if (error != null) listener.onError(error);
            else listener.onResult(result);
        });
    }
}

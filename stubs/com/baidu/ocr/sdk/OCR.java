/* Stand-in for the Baidu OCR SDK's OCR client (the real one sends the photo to Baidu's service):
   initAccessTokenWithAkSk grants a token for any non-empty key pair; recognizeIDCard needs that
   token and an existing photo file, and answers with the card set for that side in the static
   `cards` table (front/back), or an error when none is set. Answers arrive on the main looper. */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.util.HashMap;
import java.util.Map;

public class OCR {
    public static final int ERROR_ACCESS_TOKEN = 110;
    public static final int ERROR_IMAGE = 216201;
    public static final int ERROR_NOT_RECOGNIZED = 216633;

    /** 相机前的身份证：面（front/back）→ 识别结果。 */
    public static final Map<String, IDCardResult> cards = new HashMap<String, IDCardResult>();

    private static final OCR instance = new OCR();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccessToken token;

    public static OCR getInstance() {
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        String ak, String sk) {
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            post(listener, null, new OCRError(ERROR_ACCESS_TOKEN, "invalid ak/sk"));
            return;
        }
        token = new AccessToken(Integer.toHexString((ak + sk).hashCode()));
        post(listener, token, null);
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        if (token == null) {
            post(listener, null, new OCRError(ERROR_ACCESS_TOKEN, "access token not initialised"));
        } else if (params.getImageFile() == null || !params.getImageFile().exists()) {
            post(listener, null, new OCRError(ERROR_IMAGE, "image file not found"));
        } else {
            IDCardResult card = cards.get(params.getIdCardSide());
            if (card == null) {
                post(listener, null, new OCRError(ERROR_NOT_RECOGNIZED, "no id card recognised"));
            } else {
                post(listener, card, null);
            }
        }
    }

    private <T> void post(final OnResultListener<T> listener, final T result, final OCRError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResult(result);
                }
            }
        });
    }
}

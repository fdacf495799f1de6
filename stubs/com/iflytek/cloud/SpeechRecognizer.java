/* Stand-in for the iFlytek dictation engine (the real one records the microphone and asks
   iFlytek's service): startListening() opens a session; say(text) is the user speaking into it.
   The session then reports, on the main looper, begin of speech, the text as one final dictation
   result in iFlytek's JSON form, and end of speech. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** 正在听写的识别器。 */
    private static SpeechRecognizer listening;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;
    private Runnable session;
    private int sn;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** "params" 置 null 时清空全部参数。 */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener l) {
        cancel();
        listener = l;
        synchronized (SpeechRecognizer.class) {
            listening = this;
        }
        return 0;
    }

    public void cancel() {
        listener = null;
        if (session != null) {
            handler.removeCallbacks(session);
            session = null;
        }
        synchronized (SpeechRecognizer.class) {
            if (listening == this) {
                listening = null;
            }
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /** 用户对着麦克风说话；没有识别器在听时返回 false。 */
    public static boolean say(String text) {
        SpeechRecognizer r;
        synchronized (SpeechRecognizer.class) {
            r = listening;
            listening = null;
        }
        if (r == null || r.listener == null) {
            return false;
        }
        final RecognizerListener l = r.listener;
        final RecognizerResult result = new RecognizerResult(toJson(++r.sn, text));
        r.listener = null;
        final SpeechRecognizer recognizer = r;
        r.session = new Runnable() {
            @Override
            public void run() {
                recognizer.session = null;
                l.onBeginOfSpeech();
                l.onResult(result, true);
                l.onEndOfSpeech();
            }
        };
        r.handler.post(r.session);
        return true;
    }

    /** 听写结果：{"sn":1,"ls":true,"ws":[{"cw":[{"w":"…"}]}]}，每个字一个词。 */
    private static String toJson(int sn, String text) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); ) {
                int end = text.offsetByCodePoints(i, 1);
                JSONArray cw = new JSONArray().put(new JSONObject().put("w", text.substring(i, end)).put("sc", 0));
                ws.put(new JSONObject().put("bg", 0).put("cw", cw));
                i = end;
            }
            return new JSONObject().put("sn", sn).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

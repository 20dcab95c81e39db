package com.obraro.translator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a text to the translation server (Translation API v2) off the main thread, and hands its
 * answer to the callback on the main thread: null on any failure.
 */
public class HttpHelper {

    private static HttpHelper mInstance;
    private Context mContext;

    public static HttpHelper getInstance(Context context){
        if(mInstance == null){
            mInstance = new HttpHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    private HttpHelper(Context context){
        this.mContext = context;
    }

    public void translate(final String text, final String from, final String to, final TranslationCallback callback) {
        // The system property translator.endpoint points the app at another server, such as the
        // stand-in on this machine.
        final String endpoint = System.getProperty("translator.endpoint", mContext.getString(R.string.translation_endpoint));
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataModel translation = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
                    connection.setDoOutput(true);
                    String body = "q=" + URLEncoder.encode(text, "UTF-8") + "&source=" + from + "&target=" + to + "&format=text";
                    connection.getOutputStream().write(body.getBytes("UTF-8"));
                    if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                        translation = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), DataModel.class);
                    connection.disconnect();
                } catch(Exception e){
                    Log.e("HttpHelper", "Translation request failed", e);
                }
                final DataModel answer = translation;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTranslated(answer);
                    }
                });
            }
        }).start();
    }
}

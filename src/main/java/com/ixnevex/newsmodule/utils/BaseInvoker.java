/*
 * Arguments after the path alternate key and value, e.g. get("like", "id", 5, "uid", "u") requests
 * the server base followed by "like?id=5&uid=u&". Values are URL-encoded as UTF-8 and keys are
 * not. Subclasses override parse to build a typed reply.
 */
package com.ixnevex.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** A GET to the content server on a worker thread, answered on the main thread unless destory() came first. */
public class BaseInvoker<T extends BaseMessageReciver> {
    /**
     * Read again on the main thread when the reply arrives, so clearing it with destory() drops
     * replies still in flight.
     */
    protected DataInvokeCallBack<T> callBack;

    public BaseInvoker(DataInvokeCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public void get(String path, Object... query) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object answer;
            try {
                StringBuilder url = new StringBuilder(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.server).append(path).append('?');
                for (int i = 0; i < query.length; i += 2) {
                    // Each value is converted with String.valueOf before encoding, so numbers are
                    // sent in their decimal form.
                    url.append(query[i]).append('=').append(URLEncoder.encode(String.valueOf(query[i + 1]), "UTF-8")).append('&');
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    // The whole body is read as one token and parsed as a JSON object.
                    answer = parse(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
                }
            } catch (Exception e) {
                // Any failure, whether network, HTTP or JSON, becomes the answer and is delivered
                // through fault.
                answer = e;
            }
            Object result = answer;
            main.post(() -> {
                DataInvokeCallBack<T> cb = callBack;
                if (cb == null) return;
                if (result instanceof Exception) cb.fault(result);
                else cb.success((T) result);
            });
        }).start();
    }

    @SuppressWarnings("unchecked")
    protected T parse(JSONObject json) throws Exception {
        return (T) new BaseMessageReciver(json);
    }

    public void destory() {
        callBack = null;
    }
}

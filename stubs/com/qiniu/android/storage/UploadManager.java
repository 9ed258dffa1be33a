// Stand-in for Qiniu's UploadManager: sends the file to the app backend's /upload (System property "teacher.server") instead of Qiniu's hosts.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UploadManager {
    /** POSTs the file's bytes to {server}upload?key=..&token=..; complete() runs on the main thread. */
    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler, Object options) {
        // The options argument is never read, so a progress handler or cancellation signal passed
        // in UploadOptions never runs, unlike Qiniu's UploadManager.
        new Thread(() -> {
            ResponseInfo info;
            JSONObject response = null;
            try {
                // With no "teacher.server" property the URL has no protocol, so new URL throws
                // MalformedURLException and complete() gets status -1 with that exception's text.
                String server = System.getProperty("teacher.server", "");
                URL url = new URL(server + (server.endsWith("/") ? "" : "/") + "upload?key=" + URLEncoder.encode(key == null ? "" : key, "UTF-8")
                        + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = conn.getOutputStream()) {
                    Files.copy(Paths.get(filePath), out);
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                String body = "";
                if (in != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream stream = in) {
                        stream.transferTo(bytes);
                    }
                    body = bytes.toString("UTF-8");
                }
                conn.disconnect();
                info = new ResponseInfo(code, code == 200 ? null : body);
                if (code == 200 && !body.isEmpty()) response = new JSONObject(body);
            } catch (IOException | JSONException e) {
                info = new ResponseInfo(-1, e.toString());
            }
            final ResponseInfo result = info;
            final JSONObject json = response;
            new Handler(Looper.getMainLooper()).post(() -> completionHandler.complete(key, result, json));
        }).start();
    }
}

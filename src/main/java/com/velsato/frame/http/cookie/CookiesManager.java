/*
 * Implements OkHttp's CookieJar with an in-memory map keyed by name@domain+path, so a new cookie
 * with the same name, domain and path replaces the old one. The constructor fills the map from a
 * private preferences file, where each persistent cookie is stored as Base64 text of a serialized
 * SerializableOkHttpCookies. saveFromResponse updates the map and the file together.
 * loadForRequest returns the cookies that match the request and purges expired ones from both the
 * map and the file.
 */
package com.velsato.frame.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies for the run; persistent ones are also saved in SharedPreferences and read back at
 * the next start.
 */
public class CookiesManager implements CookieJar {
    private final SharedPreferences prefs;
    /**
     * Insertion-ordered, so loadForRequest returns cookies in the order their keys were first
     * stored; replacing a key keeps its place.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public CookiesManager(Context context) {
        prefs = context.getSharedPreferences("frame_cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            // A server deletes a cookie by sending it already expired, as with Max-Age=0, so such
            // a cookie is dropped from both the map and the file instead of being stored.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
                continue;
            }
            cookies.put(key, cookie);
            // Session cookies live only in the map and are gone when the process ends.
            if (cookie.persistent()) {
                editor.putString(key, encode(cookie));
            }
        }
        // One apply for the whole batch; the file is written in the background.
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> entry = it.next();
            // Expired entries are removed here, including ones read back at start-up; removing
            // through the iterator avoids a ConcurrentModificationException during the loop.
            if (entry.getValue().expiresAt() < System.currentTimeMillis()) {
                it.remove();
                prefs.edit().remove(entry.getKey()).apply();
            } else if (entry.getValue().matches(url)) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    private static String encode(Cookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableOkHttpCookies(cookie));
        } catch (IOException e) {
            return "";
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static Cookie decode(String text) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        } catch (Exception e) {
            return null;
        }
    }
}

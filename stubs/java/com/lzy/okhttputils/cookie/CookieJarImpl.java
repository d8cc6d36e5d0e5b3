/**
 * Stand-in for lzy okhttputils' cookie jar: keeps in memory the cookies the server sets (the
 * login's access_token among them) and the ones the app adds, and sends each back to the requests
 * it matches. A cookie replaces the earlier one of the same name, domain and path; expired ones
 * are dropped.
 */
package com.lzy.okhttputils.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {

    private final List<Cookie> mCookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            save(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = mCookies.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /** Adds a cookie for the host of url, on every path. */
    public synchronized void addCookie(HttpUrl url, String name, String value) {
        save(new Cookie.Builder().name(name).value(value == null ? "" : value)
                .hostOnlyDomain(url.host()).path("/").build());
    }

    private void save(Cookie cookie) {
        for (Iterator<Cookie> it = mCookies.iterator(); it.hasNext(); ) {
            Cookie old = it.next();
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path())) {
                it.remove();
            }
        }
        mCookies.add(cookie);
    }
}

/*
 * Stores cookies as the standard CookieManager does and also remembers the raw Set-Cookie header
 * that contains .ASPXAUTH.
 */
package com.alteria.mobile.api;

import android.util.Log;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.List;
import java.util.Map;

class MyCookieManager extends CookieManager {
    /**
     * Holds the whole header text with its attributes; it stays null until a matching header is
     * seen.
     */
    public String ASPXAUTH;

    @Override
    public void put(URI uri, Map<String, List<String>> headers) throws IOException {
        // super.put runs first, so normal cookie storage happens for every header whether or not
        // it matches.
        super.put(uri, headers);

        // keep the last auth cookie the server sent
        if (headers != null && headers.get("Set-Cookie") != null) {
            List<String> strs = headers.get("Set-Cookie");

            for (String str : strs) {
                if (str.contains(".ASPXAUTH")) {
                    Log.d("MyCookieManager", "We found a cookie!");
                    this.ASPXAUTH = str;
                }
            }
        }

    }
}

/*
 * Returns a URL's host, or an empty string when the URL is empty or has no host.
 */
package com.ixnevex.newsmodule.utils;

import android.net.Uri;
import android.text.TextUtils;

public class DomainUtil {
    public static String getDomain(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}

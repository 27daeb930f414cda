package com.zensaro.zyh.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The decoded query parameters of a URL (e.g. ...?business_id=1&desk_id=2, or the bare
     * query); empty when it has none.
     */
    public static Map<String, String> urlSplit(String url) {
        Map<String, String> map = new HashMap<>();
        int start = isEmpty(url) ? -1 : url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url != null && url.contains("=") ? url : "";
        if (query.isEmpty()) {
            return map;
        }
        Uri uri = Uri.parse("http://h/?" + query);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}

// Replacement for OkGo's request parameters: name to value, in insertion order.
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        urlParamsMap.put(key, Collections.singletonList(value));
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }
}

package com.zensaro.zyh.util;

import android.content.Context;

public class HtmlUtil {

    /**
     * Wraps server HTML so it fits the screen width, images included.
     */
    public static String getNewData(Context context, String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }
}

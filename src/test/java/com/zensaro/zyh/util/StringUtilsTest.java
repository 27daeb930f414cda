/*
 * Checks urlSplit on scan URLs: it returns the query's pairs with percent-encoding decoded, and
 * gives an empty map when there is no query or the input is null.
 */
package com.zensaro.zyh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void urlSplitReadsTheDecodedQuery() {
        Map<String, String> m = StringUtils.urlSplit("https://app.example/scan?business_id=3&desk_id=12&desk_name=A%E6%A1%8C");
        assertEquals("3", m.get("business_id"));
        assertEquals("12", m.get("desk_id"));
        assertEquals("A桌", m.get("desk_name"));
        // A string without a question mark is read as a query by itself.
        assertEquals("7", StringUtils.urlSplit("business_id=7").get("business_id"));
        assertTrue(StringUtils.urlSplit("https://app.example/scan").isEmpty());
        assertTrue(StringUtils.urlSplit(null).isEmpty());
    }
}

/*
 * Checks DecimalUtils arithmetic the way a cart total uses it.
 */
package com.zensaro.zyh.util;

import static com.zensaro.zyh.util.DecimalUtils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.math.BigDecimal;

public class DecimalUtilsTest {
    @Test
    public void cartTotalsAreExactAndRoundedToCents() {
        BigDecimal line = multiply(toBigDecimal("0.1"), toBigDecimal(3));
        assertEquals("0.30", scaleTwoToString(line));
        // add(null, line) yields 0.30, so null adds as zero. The total then holds 20.295 unrounded
        // and shows as 20.30. 20.295 - 1.995 gives 18.30, while subtract with null gives null.
        BigDecimal total = add(null, line);
        total = add(total, multiply(toBigDecimal("19.995"), toBigDecimal(1)));
        assertEquals("20.30", scale(total, 2).toPlainString());
        assertEquals("18.30", scaleTwoToString(subtract(total, toBigDecimal("1.995"))));
        assertNull(subtract(total, null));
    }
}

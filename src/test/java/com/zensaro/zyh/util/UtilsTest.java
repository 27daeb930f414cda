/*
 * Checks version comparison and phone masking.
 */
package com.zensaro.zyh.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void compareVersionComparesPartsAsNumbers() {
        // Parts compare as numbers, so 9 < 10 gives -1. A missing part counts as 0: 1.2 equals
        // 1.2.0 but is below 1.2.1.
        assertEquals(-1, Utils.compareVersion("1.0.9", "1.0.10"));
        assertEquals(1, Utils.compareVersion("2.0", "1.9.9"));
        assertEquals(0, Utils.compareVersion("1.2", "1.2.0"));
        assertEquals(-1, Utils.compareVersion("1.2", "1.2.1"));
    }

    @Test
    public void mobileEncryptHidesTheMiddleOfElevenDigits() {
        assertEquals("138****0000", Utils.mobileEncrypt("13800000000"));
        // Only an 11-digit number is masked; 7 digits come back unchanged.
        assertEquals("1380000", Utils.mobileEncrypt("1380000"));
        assertEquals(null, Utils.mobileEncrypt(null));
    }
}

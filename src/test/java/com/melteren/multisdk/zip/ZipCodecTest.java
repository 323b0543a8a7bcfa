/*
 * Checks that ZipCodec.unzipDecode(zipEncode(s)) returns each input unchanged, including non-ASCII
 * text, and that null passes through both calls as null.
 */
package com.melteren.multisdk.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ZipCodecTest {
    @Test
    public void encodeThenDecodeGivesTheInputBack() {
        for (String s : new String[] {"10001", "local-app-key", "支付失败", ""}) {
            assertEquals(s, ZipCodec.unzipDecode(ZipCodec.zipEncode(s)));
        }
    }

    @Test
    public void nullAndEmptyAreKept() {
        assertNull(ZipCodec.zipEncode(null));
        assertNull(ZipCodec.unzipDecode(null));
        // Only decoding is checked on the empty string here; the loop above covers its full round
        // trip.
        assertEquals("", ZipCodec.unzipDecode(""));
    }
}

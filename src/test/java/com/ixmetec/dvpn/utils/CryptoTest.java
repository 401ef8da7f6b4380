package com.ixmetec.dvpn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CryptoTest {

    private static String hex(String text) {
        StringBuilder b = new StringBuilder();
        for (char c : text.toCharArray()) b.append(String.format("%02x", (int) c));
        return b.toString();
    }

    @Test
    public void roundTripIsLowercaseHexOfBase64() {
        for (String plain : new String[] {"test1", "http://127.0.0.1:8080/api", "اتصال هوشمند ۱۴۰۳", ""}) {
            String secret = Crypto.EncryptThis(plain);
            assertTrue(secret.matches("([0-9a-f]{2})+"));
            assertEquals(plain, Crypto.DecryptThis(secret));
        }
        assertEquals(hex("rAP11J4+IuQs8dgyQOqQ0A=="), Crypto.EncryptThis("test1"));
    }

    @Test
    public void undecryptableGivesNull() {
        assertNull(Crypto.DecryptThis(null));
        assertNull(Crypto.DecryptThis("abc"));
        assertNull(Crypto.DecryptThis("zz"));
        assertNull(Crypto.DecryptThis(hex("!!!!")));
        assertNull(Crypto.DecryptThis(hex("AAAAAAAAAAAAAAAAAAAAAA==")));
    }
}

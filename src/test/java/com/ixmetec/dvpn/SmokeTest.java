package com.ixmetec.dvpn;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SmokeTest extends AppTestBase {
    @Test
    public void mainOpens() throws Exception {
        assertNotNull(openMain("test1", "pass123"));
    }
}

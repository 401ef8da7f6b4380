// Stand-in for the V2Ray library's constants (dev.dev7.lib.v2ray.utils.V2rayConstants).
package dev.dev7.lib.v2ray.utils;

public class V2rayConstants {

    public enum CONNECTION_STATES {
        CONNECTING, CONNECTED, DISCONNECTED
    }
}

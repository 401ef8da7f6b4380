// Stand-in for the OpenConnect for Android library's fragment cache (nothing to cache here).
package sp.openconnect.core;

public class FragCache {

    public static void init() {
    }
}

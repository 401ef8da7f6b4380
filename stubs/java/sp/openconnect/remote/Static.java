// Stand-in for the OpenConnect for Android library's shared credential fields.
package sp.openconnect.remote;

public class Static {

    public static String CiscoUserName;
    public static String CiscoPassword;
    public static boolean CiscoPFS;
}

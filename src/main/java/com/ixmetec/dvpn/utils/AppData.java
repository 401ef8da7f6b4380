/*
 * Process-wide mutable static state shared across the app: endpoint strings, server and popup
 * tables, detail maps, per-protocol start flags and connection-type codes. No field is
 * synchronized. Writers such as PopupUtils fill these fields in place, and readers see whatever
 * was last written.
 */
package com.ixmetec.dvpn.utils;

import android.app.Activity;

import com.ixmetec.dvpn.model.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppData {
    // get Activity from other classes
    public static Activity MainActivityAct;

    /**
     * these are for import test config url and other things
     */
    public static String Test_Acc_Url,Buy_Acc_Url,Recharge_Acc_Url;

    /**
     * Used as a raw prefix: PopupUtils appends "GETPOPUPADSDETAILS" directly, so it must be set
     * before a PopupUtils is built, and it must end with whatever separator the endpoint expects;
     * if it is unset, the request URL starts with "null".
     */
    public static String tmp_AppDetails_url;
    public static String tmp_FileDetails_url;

    public static String AboutUs="";

    public static String API_LEVEL_1_URL = "6e534b424c446751703455567a495047482b4f6578454d37535545737a627034666a632f47592f56654f365757682f616d624a7a2f6434646833386f6d5a6d76";
    public static String API_LEVEL_2_URL = "6e534b424c446751703455567a495047482b4f6578454d37535545737a627034666a632f47592f56654f365757682f616d624a7a2f6434646833386f6d5a6d76";
    public static String API_LEVEL_GIT_URL = "353430582b7a595169414b62416f584576652f4c6c626e69555435377846334666674975794f4c5236766174412f714d7237423958514a6652574b6f375a4767742f62373332626a76704c53565737366d78414b70716a524841754b7a51792b5739674143377848384c733d";

    public static final String CryptoSecretKey = "YOUR_16_CHAR_KEY";
    public static int NumberOfServers;
    /**
     * Fixed table of 300 rows by 10 columns; a writer filling a 301st row would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String[][] ServerArray = new String[300][10];

    public static JSONObject FAQList = new JSONObject();
    // ServerList
    public static ArrayList<Server> serverLists;
    public static List<String> DefaultBlockedAppsArray = new ArrayList<>();

    public static Map<String, String> FileDetailsMap = new HashMap<>();
    public static Map<String, String> CertDetailsMap = new HashMap<>();
    public static Map<String, String> AppUpdateDetailsMap = new HashMap<>();
    public static Map<String, String> CustomDialogDetailsMap = new HashMap<>();

    //MainPopupDetails
    public static boolean ShowPopup=false;
    /**
     * With the default "random", PopupUtils shows a popup on about half of its runs; any other
     * value shows one every time.
     */
    public static String ShowPopupType = "random";
    public static String GroupName="";
    public static String Instagram_link,Telegram_Channel_Id,Telegram_Support_Id;
    /**
     * Each row holds type, URL, start time, expiry time and id in columns 0 to 4, as filled by
     * PopupUtils. Only the first NumberOfPopups rows belong to the latest response; later rows
     * keep data from earlier ones. A response with more than 50 entries overflows the array.
     */
    public static String[][] PopupDetails = new String[50][5];
    public static int NumberOfPopups = 0;


    public static boolean openVpnStart=false;
    public static boolean ikev2Start=false;
    public static boolean ciscoStart=false;
    public static boolean v2rayStart=false;
    public static boolean plusStart=false;
    public static boolean warpStart=false;

    public static final String ReleaseName="20211106d";
    public static String defaultProtocol;

    public static ArrayList<ArrayList<String>> questionsAndAnswers;

    public static int CONNECTION_STEPS=5;
    public static boolean isTracking=false;
    public static long Amount;


    /**
     * Distinct connection-type codes, 0 through 6.
     */
    public static final int WARP_CONNECT = 0, IKEV2_CONNECT = 1, V2RAY_CONNECT = 2 , CISCO_CONNECT=3 , CHIESEL_CONNECT=4,OPENVPN_CONNECT=5,WIREGUARD_CONNECT=6;
}

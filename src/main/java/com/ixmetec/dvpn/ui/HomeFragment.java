/*
 * Drives the home screen of a multi-protocol VPN client: the user picks a protocol and a server,
 * taps connect, and the code starts OpenVPN, V2ray, the OpenConnect library or strongSwan IKEv2
 * through their libraries, then mirrors each library's state reports onto one button, one label
 * and one timer. The chosen protocol lives in AppData.CONNECTION_STEPS and the per-protocol start
 * flags live in AppData; connectOnClick reads those flags to choose between stopping and starting,
 * and stopVpn clears them. Every state report, whether from a broadcast receiver, a service
 * listener or a connector callback, ends in status. status uses savedLastStatus to skip repeated
 * work, and it starts the connection timer, the speed service and the public-IP lookup. The
 * binding, the clock fields and CiscoConn are static so that the static stopVpn can reach them
 * without a fragment instance.
 */
package com.ixmetec.dvpn.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.fragment.NavHostFragment;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.databinding.FragmentHomeBinding;
import com.ixmetec.dvpn.interfaces.ChangeServer;
import com.ixmetec.dvpn.interfaces.ConnectionListener;
import com.ixmetec.dvpn.interfaces.DisconnectDialogListener;
import com.ixmetec.dvpn.interfaces.OnServersLoaded;
import com.ixmetec.dvpn.model.Helper;
import com.ixmetec.dvpn.model.Server;
import com.ixmetec.dvpn.utils.AppData;
import com.ixmetec.dvpn.utils.Crypto;
import com.ixmetec.dvpn.utils.SharedPreference;
import com.ixmetec.dvpn.utils.Utils;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.V2rayConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

import sp.openconnect.VpnProfile;
import sp.openconnect.api.GrantPermissionsActivity;
import sp.openconnect.core.OpenVpnService;
import sp.openconnect.core.ProfileManager;
import sp.openconnect.core.VPNConnector;
import sp.openconnect.fragments.FeedbackFragment;
import sp.openconnect.remote.Static;

public class HomeFragment extends Fragment implements DisconnectDialogListener, VpnStateService.VpnStateListener, ChangeServer, OnServersLoaded {
    private static final Helper helper = new Helper();
    /**
     * Posts updateTimerThread on the thread whose looper it was created with; stopVpn removes the
     * callback again.
     */
    private static final Handler timerHandler = new Handler();
    /**
     * Static so that the static stopVpn can call its service. onResume creates a new one and
     * onPause unbinds it, so it holds the connector of the last resumed instance.
     */
    private static VPNConnector CiscoConn = null;
    private TextView durationConnection;
    View MainFragmentView;
    /**
     * Static so that stopVpn and updateTimerThread can reach the views without an instance; it
     * always points at the most recently inflated layout.
     */
    private static FragmentHomeBinding homeBinding;
    private ConnectionListener connectionListener;
    private RotateAnimation rotateAnimation;
    private Utils.CheckInternetConnection connection;
    private static TextView timerTextView;
    private TextView ProtocolName, ServerName;
    private TextView tv_connection_toogle;
    private LinearLayout ServersListLinear, ProtocolListLinear;
    private ImageView RotatableImage, Btn_Connection, ServerFlag, customBanner;
    /**
     * Connection clock. Each run adds one second and redraws hours, minutes and seconds from the
     * running total, then schedules itself again one second later.
     */
    private static final Runnable updateTimerThread = new Runnable() {
        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            startTime += 1;
            // timeSwapBuff is an offset added to the seconds counted since the clock started;
            // resetClock zeroes both of them.
            updatedTime = timeSwapBuff + startTime;

            // Worked example: updatedTime 3725 gives minutes 62 and hours 1, then seconds 3725 %
            // 60 = 5 and minutes 62 % 60 = 2, which prints 01:02:05.
            int seconds = updatedTime;
            int minutes = seconds / 60;
            int hours = minutes / 60;
            seconds = updatedTime % 60;
            minutes = minutes % 60;

            homeBinding.timerTextView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
            // Reschedules itself without any condition, so only removeCallbacks in stopVpn ends
            // the loop.
            timerHandler.postDelayed(this, 1000);
        }
    };
    public ArrayList<Server> ProtocolServersList;
    private static int startTime;
    private static int timeSwapBuff;
    private static int updatedTime;
    /**
     * Set when status("connected") posts the clock and cleared by resetClock, so a second
     * connected report cannot post a second clock loop.
     */
    private static boolean isRunning;
    private Server server;
    private SharedPreference preference;
    private SharedPreferences setting_data;
    private VpnProfile CiscoVpnProfile;
    private org.strongswan.android.data.VpnProfile ikev2Profile;
    private OpenVpnService CiscoOpenVpnService;
    /**
     * Last status key passed to status. Comparing against it lets repeated reports skip the
     * listener callback, the view changes and the cache wipe; it starts out as the disconnected
     * key.
     */
    private String savedLastStatus = "connect";
    private int mConnectionState = 6;
    private boolean cisco = false;
    private VpnStateService ikev2Service;
    private BroadcastReceiver v2rayReceiver;

    /**
     * Binding to strongSwan's state service. The service reference is kept so that updateView and
     * the lifecycle methods can read the state and register this fragment as listener.
     */
    private final ServiceConnection ikev2ServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            ikev2Service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers the listener only on the first connect after the reference was cleared, so
            // a repeated callback does not add this fragment twice.
            if (ikev2Service == null) {
                ikev2Service = ((VpnStateService.LocalBinder) service).getService();
                ikev2Service.registerListener(HomeFragment.this);
            }
            updateView();
        }
    };

    // Re-posts itself every 500 ms while IKEv2 is running
    private final Runnable setDuration = new Runnable() {
        @Override
        public void run() {
            if (AppData.ikev2Start) {
                new Handler().postDelayed(setDuration, 500L);
            }
        }
    };

    /**
     * Shows strongSwan's state while IKEv2 is the started protocol. DISABLED without an error
     * changes nothing, so a connect that strongSwan has not reported on yet is kept.
     */
    private void updateView() {
        if (!AppData.ikev2Start || ikev2Service == null) {
            return;
        }
        if (ikev2Service.getState() == VpnStateService.State.CONNECTING) {
            status("connecting");
        } else if (ikev2Service.getState() == VpnStateService.State.CONNECTED) {
            status("connected");
        } else if (ikev2Service.getErrorState() != VpnStateService.ErrorState.NO_ERROR) {
            stopVpn(requireContext());
            status("connect");
        }
    }

    /**
     * Collects, in list order, the servers whose protocol text contains the given protocol and
     * whose group name contains AppData.GroupName. For example, with GroupName "A", a server whose
     * group is "AB" matches.
     */
    private ArrayList<Server> getServersList(String protocol) {
        ArrayList<Server> list = new ArrayList<>();
        for (int i = 0; i < AppData.serverLists.size(); i++) {
            if (AppData.serverLists.get(i).getProtocols().contains(protocol) && AppData.serverLists.get(i).getGroupName().contains(AppData.GroupName)) {
                list.add(AppData.serverLists.get(i));
            }
        }
        // On no match it shows a message and leaves the selected server unchanged; the empty list
        // is still returned to the caller.
        if (list.isEmpty()) {
            helper.showSnackbar(homeBinding.getRoot(), "سرور در دسترس نیست!");
        } else {
            // Side effect: the first match becomes the selected server, so every caller that only
            // wants the list also changes the selection.
            server = list.get(0);
        }
        return list;
    }

    /**
     * Tears down each supported tunnel in turn. Each step has its own try, so a failure in one
     * step is logged and the later steps still run. It then paints the off state directly on the
     * static binding.
     */
    public static void stopVpn(Context context) {
        // The clock is reset and stopped only when it was running, so calling this while
        // disconnected leaves the timer fields untouched.
        if (isRunning) {
            resetClock();
            timerHandler.removeCallbacks(updateTimerThread);
        }
        //Step 1
        try {
            // OpenVPN is stopped through the library's DisconnectVPN activity. The new-task flag
            // is needed because the context may not be an activity.
            Intent intent = new Intent(context, DisconnectVPN.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            AppData.openVpnStart = false;
        } catch (Exception e) {

            Log.e("OPENVPN_STOP_VPN", "FAILED=>", e);
        }

        //Step 2

        try {
            // The flag is cleared before the stop call, so it stays off even when stopV2ray
            // throws.
            AppData.v2rayStart = false;
            V2rayController.stopV2ray(context);
        } catch (Exception e) {
            Log.e("STOP_VPN", "FAILED=>", e);
        }

        //Step 3

        try {
            // ciscoStart is cleared only after stopVPN returns. If CiscoConn or its service is
            // missing, the exception is logged and the flag keeps its value.
            CiscoConn.service.stopVPN();
            AppData.ciscoStart = false;
        } catch (Exception e) {
            Log.d("CISCO_STOP", "FAILD =>" + e);
        }

        //Step 4

        try {
            // Asks CharonVpnService to disconnect by sending it the disconnect action as a service
            // start, after clearing the retry timer.
            AppData.ikev2Start = false;
            VpnStateService.resetRetryTimer();
            Intent intent = new Intent(context, CharonVpnService.class);
            intent.setAction("org.strongswan.android.CharonVpnService.DISCONNECT");
            context.startService(intent);
        } catch (Exception e) {
            Log.d("IKEV2 STOP", "FAILD =>" + e);
        }

        homeBinding.btnConnection.setImageResource(R.drawable.ic_disconnect);
        homeBinding.tvConnectionToogle.setText(R.string.vpn_off);
        homeBinding.tvConnectionToogle.setTextColor(context.getResources().getColor(R.color.red));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the status that OpenVPNService already holds, so a tunnel that is already
        // running shows correctly when the view is recreated.
        isServiceRunning();
        VpnStatus.initLogCache(requireActivity().getCacheDir());
        // May show the account-renewal dialog each time the view is created.
        setProfileStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the static binding with this inflation, and binds this fragment to the layout
        // so that its click methods can be used as handlers.
        homeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        homeBinding.setFragmentHome(this);


        if (connectionListener == null) {
            // The host context is cast to ConnectionListener, so the host activity must implement
            // it or this line throws ClassCastException.
            connectionListener = (ConnectionListener) getContext();
        }
        initializeAll();

        return homeBinding.getRoot();
    }

    private void initializeAll() {

        // Receives V2ray connection states on the library's broadcast action and maps them to
        // status keys. It sets v2rayStart to true for connecting and connected and to false for
        // disconnected.
        v2rayReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast that arrives after the fragment has detached is dropped, because
                // requireActivity would throw.
                if (!isAdded()) {
                    Log.w("MainFragment", "Fragment not attached to an activity");
                    return;
                }
                // Run all UI updates on the main thread
                requireActivity().runOnUiThread(() -> {
                    try {
                        // A broadcast without the state extra makes requireNonNull throw; the
                        // catch below logs it and leaves the view unchanged.
                        switch ((V2rayConstants.CONNECTION_STATES) Objects.requireNonNull(intent.getExtras()
                                .getSerializable("CONNECTION_STATE_EXTRA"))) {
                            case CONNECTED:
                                // Reports connected once: later CONNECTED broadcasts do nothing
                                // while connected is shown.
                                if (!savedLastStatus.equals("connected")) {

                                    AppData.v2rayStart = true;
                                    status("connected");
                                }
                                break;

                            case DISCONNECTED:
                                Log.e("START", "DISCONNECTED");
                                AppData.v2rayStart = false;
                                status("connect");
                                break;

                            case CONNECTING:
                                AppData.v2rayStart = true;
                                status("connecting");
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        Log.e("MainFragment", "Error processing broadcast", e);
                    }
                });
            }
        };

        // Registers the receiver on the activity as not exported. Below API 26 nothing is
        // registered, and onDestroyView unregisters under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(v2rayReceiver, new IntentFilter("V2RAY_SERVICE_STATICS_INTENT"), Context.RECEIVER_NOT_EXPORTED);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().registerReceiver(v2rayReceiver, new IntentFilter("V2RAY_SERVICE_STATICS_INTENT"), Context.RECEIVER_NOT_EXPORTED);
        }


        preference = new SharedPreference(requireContext());
        // Restores the last saved server and shows it before any connection is attempted.
        server = preference.getServer();
        if (setting_data == null) {
            setting_data = requireContext().getSharedPreferences("settings_data", Context.MODE_PRIVATE);
        }

        updateCurrentServerIcon(server.getFlagUrl(), server.getCountry(), server.getSignalUrl(),
                server.getIp(), server.getDescription());
        // The stored public IP is shown only while a tunnel is up; otherwise the field is blanked.
        if (isVpnConnected()) {
            homeBinding.homeFragmentIp2.setText(setting_data.getString("serverIP", ""));
        } else {
            homeBinding.homeFragmentIp2.setText("");

        }
        connection = new Utils.CheckInternetConnection();

    }

    /**
     * Shows the first server of a protocol's list in the header. An empty or null list throws, and
     * the empty catch leaves the header as it was.
     */
    private void changeServerOnProtocolClick(ArrayList<Server> protocolServersList) {
        try {
            updateCurrentServerIcon(protocolServersList.get(0).getFlagUrl(), protocolServersList.get(0).getCountry(),
                    protocolServersList.get(0).getSignalUrl(), protocolServersList.get(0).getIp(),
                    protocolServersList.get(0).getDescription());


        } catch (Exception ignored) {

        }
    }


    /**
     * Builds a strongSwan profile from the selected server and starts it. If VPN permission is
     * still missing, the system prompt is shown instead and the user must tap connect again.
     */
    private void setIkev2() {
        try {
            Intent intent = VpnService.prepare(requireContext());
            if (intent != null) {
                startActivityForResult(intent, 1);
            } else {
                // The match is case-sensitive against this exact literal rather than against a
                // string resource.
                if (!server.getProtocols().contains("IKev2")) {
                    helper.showSnackbar(homeBinding.getRoot(), "برای استفاده از این پروتکل سرور مخصوص این پروتکل رو انتخاب کنید.");
                } else {
                    // The flag is set before binding, so the updateView guard lets the first
                    // service report through.
                    AppData.ikev2Start = true;
                    // Binds with the application context, so the binding is tied to the
                    // application rather than to this fragment. onDestroy releases it.
                    requireContext().getApplicationContext().bindService(
                            new Intent(requireContext().getApplicationContext(), VpnStateService.class),
                            ikev2ServiceConnection, Context.BIND_AUTO_CREATE);
                    VpnProfileDataSource source = new VpnProfileDataSource(getContext());
                    source.open();
                    ikev2Profile = source.getVpnProfile(1L);
                    ikev2Profile = new org.strongswan.android.data.VpnProfile();
                    ikev2Profile.setName(server.getCountry());
                    // The gateway is the decrypted entry that FileDetailsMap holds under the
                    // server's ovpn key.
                    ikev2Profile.setGateway(Crypto.DecryptThis(AppData.FileDetailsMap.get(server.getOvpn())));
                    // When the server's username equals this fixed value, the credentials are
                    // taken from the user's saved settings instead of from the server entry.
                    if (server.getOvpnUserName().equals("526c7864343242487055556a2b755957756f6b4732413d3d")) {
                        ikev2Profile.setUsername(Crypto.DecryptThis(setting_data.getString("username", "null")));
                        ikev2Profile.setPassword(Crypto.DecryptThis(setting_data.getString("password", "null")));
                    } else {
                        ikev2Profile.setUsername(Crypto.DecryptThis(server.getOvpnUserName()));
                        ikev2Profile.setPassword(Crypto.DecryptThis(server.getOvpnUserPassword()));
                    }
                    ikev2Profile.setVpnType(VpnType.IKEV2_EAP);
                    // No profile flags are set, and selected-apps handling is disabled, so the
                    // profile does not apply its own app filter.
                    ikev2Profile.setFlags(0x00);
                    org.strongswan.android.data.VpnProfile.SelectedAppsHandling handling = org.strongswan.android.data.VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE;
                    ikev2Profile.setSelectedAppsHandling(handling);
                    // The profile must be stored before connectToIkev2, because the control
                    // activity is handed only its UUID.
                    source.insertProfile(ikev2Profile);
                    source.close();
                    connectToIkev2();
                }

            }
        } catch (Exception e) {
            // Any failure while building the profile tears down every tunnel through stopVpn.
            Log.e("Exeption", e.toString());
            stopVpn(requireContext());

        }

    }

    private void connectToIkev2() {
        try {
            // Connected is shown by updateView once strongSwan reports it.
            status("connecting");
            Intent intent = new Intent(getContext(), VpnProfileControlActivity.class);
            intent.setAction("org.strongswan.android.action.START_PROFILE");
            // The profile id is passed as a string extra under the key that the library reads.
            intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", ikev2Profile.getUUID().toString());
            startActivity(intent);
        } catch (Exception e) {
            stopVpn(requireContext());
        }

    }

    private void connectToV2ray() {
        // The controller is initialised with the app icon and name on every attempt, before the
        // permission check.
        V2rayController.init((AppCompatActivity) requireActivity(), R.drawable.ic_launcher, getString(R.string.app_name));
        try {
            Intent intent = VpnService.prepare(requireContext());
            if (intent != null) {
                startActivityForResult(intent, 1);
            } else {
                // Servers that carry either the V2ray or the WireGuard protocol are accepted and
                // started through the V2ray controller.
                if (!server.getProtocols().contains(getString(R.string.protocol_V2ray)) && !server.getProtocols().contains(getString(R.string.protocol_WireGuard))) {
                    helper.showSnackbar(homeBinding.getRoot(), "برای استفاده از این پروتکل سرور مخصوص این پروتکل رو انتخاب کنید.");
                } else {
                    // A server whose country name carries this marker is a placeholder that asks
                    // for automatic selection, so a delay test picks the real server.
                    if (server.getCountry().contains("اتصال هوشمند")) {
                        helper.showSnackbar(homeBinding.getRoot(), "در حال انتخاب بهترین سرور");
                        findBestV2rayServerParallel();
                    } else {
                        startV2rayConnection(Crypto.DecryptThis(AppData.FileDetailsMap.get(server.getOvpn())));
                    }
                }
            }
        } catch (Exception e) {
            stopVpn(requireContext());
        }
    }

    /**
     * Tests the delay of every V2ray server in parallel, keeps the lowest one and then connects to
     * it on the main thread.
     */
    private void findBestV2rayServerParallel() {
        // Number of threads to utilize, based on available processors
        int numThreads = Runtime.getRuntime().availableProcessors();
        // One pool thread per available processor; the tasks beyond that wait in the pool's queue.
        ExecutorService executor = Executors.newFixedThreadPool(numThreads);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // getServersList also makes the first V2ray server the selected one, before any delay is
        // known.
        ArrayList<Server> v2rayServers = getServersList(getString(R.string.protocol_V2ray));

        // Shared state variables
        AtomicLong bestPing = new AtomicLong(100000); // Initialize with a high value
        // The starting best delay of 100000 acts as a ceiling: a server whose delay exceeds it is
        // never chosen. -1 means nothing has been chosen yet.
        AtomicInteger bestServerIndex = new AtomicInteger(-1);
        AtomicReference<String> bestServerLink = new AtomicReference<>("");

        // Create a CountDownLatch to wait for all tasks to finish
        CountDownLatch latch = new CountDownLatch(v2rayServers.size());

        // The latch was sized to the list, so each task must count down exactly once for the
        // waiter below to finish.
        for (int i = 0; i < v2rayServers.size(); i++) {
            int index = i; // Necessary for use in lambda
            executor.submit(() -> {
                try {
                    Server server = v2rayServers.get(index);
                    // Placeholder entries are not tested, but the finally block still counts them
                    // down.
                    if (!server.getCountry().contains("اتصال هوشمند")) {
                        String link = Crypto.DecryptThis(AppData.FileDetailsMap.get(server.getOvpn()));
                        // A delay of -1 marks a failed test and is never chosen.
                        long ping = V2rayController.getV2rayServerDelay(link);

                        // Keep the server with the lowest delay found so far
                        synchronized (bestPing) {
                            // The compare and the three updates happen under one lock, so the
                            // link, the delay and the index always come from the same server. With
                            // <=, a tie is won by whichever task reaches the lock last.
                            if (ping != -1 && ping <= bestPing.get()) {
                                bestServerLink.set(link);
                                bestPing.set(ping);
                                bestServerIndex.set(index);
                            }
                        }

                        // Update UI on the main thread
                        mainHandler.post(() -> helper.showSnackbar(homeBinding.getRoot(), "سرور " + server.getCountry() + " بررسی شد"));
                    }
                } finally {
                    // Counting down in finally keeps the waiter from blocking forever when a
                    // decrypt or delay test throws.
                    latch.countDown();
                }
            });
        }

        // Submit a task to wait for all threads to complete and then process the result
        executor.submit(() -> {
            try {
                // The waiter was queued after every probe, so it takes a pool thread only once the
                // probes have all been dequeued. With an empty list the latch is already zero and
                // it continues at once.
                latch.await(); // Wait for all threads to finish
            } catch (InterruptedException e) {
                // Handle interruption
                e.printStackTrace();
            }
            // Post-execution logic: handle the best server found
            if (bestServerIndex.get() != -1) {
                // The chosen server and link are read here, after every probe has finished, so
                // they cannot change any more.
                Server bestServer = v2rayServers.get(bestServerIndex.get());
                String link = bestServerLink.get();
                // The selection and the connection start are posted to the main looper, because
                // they touch views and fragment state.
                mainHandler.post(() -> {
                    server = bestServer;
                    updateCurrentServerIcon(
                            bestServer.getFlagUrl(),
                            bestServer.getCountry(),
                            bestServer.getSignalUrl(),
                            bestServer.getIp(),
                            bestServer.getDescription()
                    );
                    helper.showSnackbar(homeBinding.getRoot(), "انتخاب شد");
                    startV2rayConnection(link);
                });
            } else {
                mainHandler.post(() -> helper.showSnackbar(homeBinding.getRoot(), "سرور مناسبی پیدا نشد"));
            }
            // Shuts down the pool from inside its own last task; already finished work is not
            // affected.
            executor.shutdown(); // Shutdown the executor
        });
    }

    private void startV2rayConnection(String link) {
        // Starts the tunnel with a fixed display name and excludes the apps returned by
        // getSplitTunnelList.
        V2rayController.startV2ray(getActivity(), "Test Server", link, getSplitTunnelList());
    }


    private void connectToCisco() {
        try {
            Intent intent = VpnService.prepare(requireContext());
            if (intent != null) {
                startActivityForResult(intent, 1);
            } else {
                // Only servers that list the Cisco protocol string are accepted; other servers get
                // a message and nothing starts.
                if (!server.getProtocols().contains(getString(R.string.protocol_Cisco))) {
                    helper.showSnackbar(homeBinding.getRoot(), "برای استفاده از این پروتکل سرور مخصوص این پروتکل رو انتخاب کنید.");
                } else {
                    if (server.getCountry().contains("اتصال هوشمند")) {
                        helper.showSnackbar(homeBinding.getRoot(), "در حال انتخاب هوشمند");
                        int serverNumber;
                        ArrayList<Server> ServersList = getServersList(getString(R.string.protocol_Cisco));
                        // nextInt throws on an empty list; the outer catch only logs it, so no
                        // connection starts.
                        serverNumber = new Random().nextInt(ServersList.size());
                        server = ServersList.get(serverNumber);
                        updateCurrentServerIcon(ServersList.get(serverNumber).getFlagUrl(), ServersList.get(serverNumber).getCountry(),
                                ServersList.get(serverNumber).getSignalUrl(), ServersList.get(serverNumber).getIp(), ServersList.get(serverNumber).getDescription());
                    }
                    // The same fixed-username rule as for IKEv2. The chosen credentials go into
                    // static fields that the OpenConnect side reads when it connects.
                    if (server.getOvpnUserName().equals("526c7864343242487055556a2b755957756f6b4732413d3d")) {
                        Static.CiscoPassword = Crypto.DecryptThis(setting_data.getString("password", "null"));
                        Static.CiscoUserName = Crypto.DecryptThis(setting_data.getString("username", "null"));
                    } else {
                        Static.CiscoPassword = Crypto.DecryptThis(server.getOvpnUserPassword());
                        Static.CiscoUserName = Crypto.DecryptThis(server.getOvpnUserName());
                    }
                    Log.e("CISCO", Static.CiscoUserName);
                    // The profile is created first, so that CiscoStartVPNWithProfile finds
                    // CiscoVpnProfile set.
                    CiscoCreateProfileWithHostName(Crypto.DecryptThis(AppData.FileDetailsMap.get(server.getOvpn())));
                    CiscoStartVPNWithProfile();
                }
            }
        } catch (Exception e) {
            Log.d("CISCO ERROR", e.toString());
        }
    }

    /**
     * Creates and stores an OpenConnect profile for the host and sets the split-tunnel apps as
     * blocked. It returns false only when an exception occurs.
     */
    public boolean CiscoCreateProfileWithHostName(String host) {
        boolean result;
        try {
            // Strips every whitespace character, so "a b\n" becomes "ab".
            host = host.replaceAll("\\s", "");
            Log.e("CISCO", host);
            // An empty host skips profile creation but still returns true, leaving the previous
            // CiscoVpnProfile in place.
            if (!host.isEmpty()) {
                FeedbackFragment.recordProfileAdd(requireActivity().getApplicationContext());

                // Create profile
                CiscoVpnProfile = ProfileManager.create(host);
                ProfileManager.setBlockedApplications(getSplitTunnelList());
            }
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Hands the profile's UUID to the library's permission activity, which starts the connection.
     * CiscoVpnProfile must already be set.
     */
    public void CiscoStartVPNWithProfile() {
        Intent intent = new Intent(requireContext(), GrantPermissionsActivity.class);
        // The extra key is the app's package name followed by ".UUID".
        intent.putExtra(requireContext().getPackageName() + ".UUID", CiscoVpnProfile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Maps the connector's numeric state and the interface check to a status key and the
     * ciscoStart flag.
     */
    protected void CiscoUpdateUI(OpenVpnService service) {
        int connectionState = service.getConnectionState();
        if (getContext() != null) {
            // Shows the service's active dialog whenever the fragment is attached.
            service.startActiveDialog(getContext());
        }

        // State 6 with no tunnel reads as disconnected, and state 5 with a tunnel reads as
        // connected. Any other state without a tunnel reads as connecting. A tunnel that is up in
        // any other state changes nothing.
        if (connectionState == 6 && !isVpnConnected()) {
            AppData.ciscoStart = false;
            status("connect");
        } else if (connectionState == 5 && isVpnConnected()) {
            AppData.ciscoStart = true;
            status("connected");
        } else if (!isVpnConnected()) {
            AppData.ciscoStart = true;
            status("connecting");
        }
    }

    /**
     * Toggles OpenVPN: it stops the tunnel when the OpenVPN flag is already set, and otherwise
     * checks connectivity and permission before starting.
     */
    private void prepareOpenVpn() {
        if (!server.getProtocols().contains("OpenVPN")) {
            helper.showSnackbar(homeBinding.getRoot(), "برای استفاده از این پروتکل سرور مخصوص این پروتکل رو انتخاب کنید.");
        } else {
            if (!AppData.openVpnStart) {
                // Without network access it only shows a message and asks for no permission.
                if (getInternetStatus()) {

                    // Ask for VPN permission if it has not been granted yet
                    Intent intent = VpnService.prepare(requireContext());

                    if (intent != null) {
                        startActivityForResult(intent, 1);
                    } else {
                        startOpenVpn();
                    }


                } else {
                    helper.showSnackbar(homeBinding.getRoot(), getString(R.string.no_internet));

                }

            } else {
                stopVpn(requireContext());
            }
        }
    }

    /**
     * Starts OpenVPN with the decrypted config and the resolved credentials. Placeholder servers
     * are first replaced by a random OpenVPN server.
     */
    private void startOpenVpn() {

        try {
            if (server.getCountry().contains("اتصال هوشمند")) {
                helper.showSnackbar(homeBinding.getRoot(), "در حال انتخاب هوشمند");
                int serverNumber;
                ArrayList<Server> ServersList = getServersList(getString(R.string.protocol_OpenVPN));
                serverNumber = new Random().nextInt(ServersList.size());
                server = ServersList.get(serverNumber);
                updateCurrentServerIcon(ServersList.get(serverNumber).getFlagUrl(), ServersList.get(serverNumber).getCountry(),
                        ServersList.get(serverNumber).getSignalUrl(), ServersList.get(serverNumber).getIp(), ServersList.get(serverNumber).getDescription());
            }
            // The whole config text is the decrypted FileDetailsMap entry for the server's ovpn
            // key.
            String LinkedConfig = Crypto.DecryptThis(AppData.FileDetailsMap.get(server.getOvpn()));
            if (server.getOvpnUserName().equals("526c7864343242487055556a2b755957756f6b4732413d3d")) {
                OpenVpnApi.startVpn(requireContext(), LinkedConfig, server.getCountry(), Crypto.DecryptThis(setting_data.getString("username", "null")), Crypto.DecryptThis(setting_data.getString("password", "null")), getSplitTunnelList());
            } else {
                OpenVpnApi.startVpn(requireContext(), LinkedConfig, server.getCountry(), Crypto.DecryptThis(server.getOvpnUserName()), Crypto.DecryptThis(server.getOvpnUserPassword()), getSplitTunnelList());

            }
            // The status and the flag are set only after startVpn returns. An exception skips both
            // and is only logged.
            status("connecting");
            AppData.openVpnStart = true;

        } catch (Exception e) {
            Log.e("OPENVPN_START", e.toString());
        }

    }


    /**
     * Result of the VPN permission prompt, which every start path opens with request code 1. It
     * only reports the outcome; the user has to tap connect again to start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            helper.showSnackbar(homeBinding.getRoot(), getString(R.string.permission_agree));
        } else {
            helper.showSnackbar(homeBinding.getRoot(), getString(R.string.permission_deny));

        }
    }

    /**
     * Builds the package list excluded from the tunnel from three sources. It returns null on any
     * exception, and the callers pass that result to the libraries unchanged.
     */
    public ArrayList<String> getSplitTunnelList() {
        SharedPreferences blockedAppPrefs = requireContext().getSharedPreferences("blockedAppList", Context.MODE_PRIVATE);
        ArrayList<String> excludedAppsList = new ArrayList<>();
        try {
            Map<String, ?> blockedApps = blockedAppPrefs.getAll();
            // Entries are read by the keys "0" up to n-1, where n is the number of stored entries,
            // so the stored keys are expected to be consecutive indices.
            for (int i = 0; i < blockedApps.size(); i++) {
                excludedAppsList.add(String.valueOf(blockedApps.get(String.valueOf(i))));
            }
            // Default blocked apps and the packages chosen in SetVPNConnectionActivity are
            // appended after the stored entries; duplicates are not removed.
            excludedAppsList.addAll(AppData.DefaultBlockedAppsArray);
            excludedAppsList.addAll(SetVPNConnectionActivity.getExcludedAppPackages(requireContext()));
            return excludedAppsList;
        } catch (Exception e) {
            Log.e("Exception", e.toString());
            return null;

        }

    }

    /**
     * Maps OpenVPN state names to status keys. The whole method is skipped while IKEv2 is started,
     * so stale OpenVPN reports cannot overwrite the IKEv2 view.
     */
    public void setStatus(String connectionState) {

        if (connectionState != null && !AppData.ikev2Start)
            switch (connectionState) {
                case "DISCONNECTED":
                    status("connect");
                    AppData.openVpnStart = false;
                    // On a disconnect the library's stored status is reset, so a later
                    // isServiceRunning does not replay the old state.
                    OpenVPNService.setDefaultStatus();

                    break;
                case "CONNECTED":
                    AppData.openVpnStart = true;
                    status("connected");
                    break;
                case "WAIT":
                    status("connecting");
                    break;

                case "AUTH":
                    status("auth");
                    break;

                case "RECONNECTING":
                    status("reconnecting");
                    break;

                case "NONETWORK":
                    status("nonetwork");
                    break;

                case "GET_CONFIG":
                    status("get_config");
                    break;

                case "ASSIGN_IP":
                    status("assign_ip");
                    break;
            }

    }


    /**
     * Reads the status string that OpenVPNService holds and applies it through setStatus.
     */
    public void isServiceRunning() {
        setStatus(OpenVPNService.getStatus());
    }

    public void updateConnectionStatus(String duration, String lastPacketReceive, String byteIn, String byteOut) {
        if (AppData.openVpnStart) {
        }
    }


    /**
     * Central view state machine. "connect" and "connected" redraw the button on every call but
     * notify the listener only on a change. The intermediate keys redraw only on a change. Unknown
     * keys do nothing, and exceptions are logged.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void status(String status) {

        try {

            switch (status) {
                case "connect":
                    changeProtocolsAndServersButtonStatus(true);
                    if (!status.equals(savedLastStatus)) {
                        connectionListener.onVPNConnectionChanged(0);
                        savedLastStatus = status;
                        // Wipes the app cache directory, the same directory that onViewCreated
                        // passes to VpnStatus.initLogCache.
                        deleteCache(requireContext());
                    }
                    homeBinding.btnConnection.setImageResource(R.drawable.ic_disconnect);
                    homeBinding.tvConnectionToogle.setText(R.string.vpn_off);
                    homeBinding.tvConnectionToogle.setTextColor(getResources().getColor(R.color.red));
                    // Stores the protocol in use when the view returns to disconnected.
                    setting_data.edit().putInt("lastConnectedProtocol", AppData.CONNECTION_STEPS).apply();

                    // Stops the speed service that the connected branch starts.
                    Intent serviceIntent = new Intent(requireContext(), NetworkSpeedService.class);
                    requireContext().stopService(serviceIntent);

                    homeBinding.homeFragmentIp2.setText("");
                    break;

                case "connecting":
                    if (!status.equals(savedLastStatus)) {
                        savedLastStatus = status;
                        homeBinding.btnConnection.setImageResource(R.drawable.ic_connting);
                        homeBinding.tvConnectionToogle.setText(R.string.connecting);
                        homeBinding.tvConnectionToogle.setTextColor(getResources().getColor(R.color.yellow));
                        deleteCache(requireContext());
                    }

                    break;
                case "connected":
                    // Protocol and server pickers are disabled while connected and enabled again
                    // by "connect".
                    changeProtocolsAndServersButtonStatus(false);
                    preference.SetFirstTimeAppOpen();
                    if (server != null) {
                        // The server is saved on every connected report, not only on the first
                        // one.
                        preference.saveServer(server);  // Save the current server
                    }
                    if (!status.equals(savedLastStatus)) {
                        connectionListener.onVPNConnectionChanged(1);
                        savedLastStatus = status;
                        deleteCache(requireContext());
                    }
                    homeBinding.btnConnection.setImageResource(R.drawable.ic_connected);
                    homeBinding.tvConnectionToogle.setText(R.string.vpn_on);
                    homeBinding.tvConnectionToogle.setTextColor(getResources().getColor(R.color.green));
                    // The clock, the public-IP lookup and the protocol report run once per
                    // connection; resetClock in stopVpn clears isRunning for the next one.
                    if (!isRunning) {
                        timerHandler.postDelayed(updateTimerThread, 0);
                        isRunning = true;

                        getPublicIP();
                        // Reports the protocol label text and the server's country; the server
                        // must be set here, or this line throws.
                        sendProtocolRequest(AppData.tmp_AppDetails_url + "USEDPROTOCOL", (String) homeBinding.fmTvProtocolName.getText(), server.getCountry());
                    }
                    // On API 33 and later, the speed service starts only when notification
                    // permission is already granted. Otherwise the permission is requested and the
                    // service is not started in this call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                        } else {
                            NetworkSpeedService.startService(requireContext());
                        }
                    } else {
                        NetworkSpeedService.startService(requireContext());
                    }

                    break;
                case "auth":
                    if (!status.equals(savedLastStatus)) {
                        savedLastStatus = status;
                        homeBinding.btnConnection.setImageResource(R.drawable.ic_connting);
                        homeBinding.tvConnectionToogle.setText(R.string.check_auth);
                        homeBinding.tvConnectionToogle.setTextColor(getResources().getColor(R.color.yellow));
                        deleteCache(requireContext());
                    }
                    break;
                case "reconnecting":
                    if (!status.equals(savedLastStatus)) {
                        savedLastStatus = status;
                        homeBinding.btnConnection.setImageResource(R.drawable.ic_connting);
                        homeBinding.tvConnectionToogle.setText(R.string.reconnecting);
                        homeBinding.tvConnectionToogle.setTextColor(getResources().getColor(R.color.yellow));
                        deleteCache(requireContext());
                    }
                    break;
                case "nonetwork":
                    if (!status.equals(savedLastStatus)) {
                        savedLastStatus = status;
                        homeBinding.btnConnection.setImageResource(R.drawable.ic_disconnect);
                        homeBinding.tvConnectionToogle.setText(R.string.no_network);
                        homeBinding.tvConnectionToogle.setTextColor(getResources().getColor(R.color.red));
                        deleteCache(requireContext());
                    }
                    break;
                case "get_config":
                    if (!status.equals(savedLastStatus)) {
                        savedLastStatus = status;
                        homeBinding.btnConnection.setImageResource(R.drawable.ic_connting);
                        homeBinding.tvConnectionToogle.setText(R.string.get_config);
                        homeBinding.tvConnectionToogle.setTextColor(getResources().getColor(R.color.yellow));
                        deleteCache(requireContext());
                    }
                    break;
                case "assign_ip":
                    if (!status.equals(savedLastStatus)) {
                        savedLastStatus = status;
                        homeBinding.btnConnection.setImageResource(R.drawable.ic_connting);
                        homeBinding.tvConnectionToogle.setText(R.string.assign_ip);
                        homeBinding.tvConnectionToogle.setTextColor(getResources().getColor(R.color.yellow));
                        deleteCache(requireContext());
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "status " + status, e);
        }

    }

    public boolean getInternetStatus() {
        // Delegates to the helper created in initializeAll, so it must not be called before
        // onCreateView.
        return connection.netCheck(requireContext());

    }

    /**
     * Shows the flag and the country name and blanks the IP field; the other arguments are not
     * used here.
     */
    public void updateCurrentServerIcon(String flagUrl, String country, String signalUrl, String ips, String description) {
        try {
            // flagUrl holds a drawable resource id as text. A value that does not parse falls back
            // to a fixed flag drawable.
            homeBinding.fmIvLocationIcon.setImageResource(Integer.parseInt(flagUrl));
        } catch (Exception e) {
            homeBinding.fmIvLocationIcon.setImageResource(R.drawable.ic_flag_netherlands);
        }

        homeBinding.fmTvServerName.setText(country);
        homeBinding.homeFragmentIp2.setText("");

    }

    @Override
    public void newServer(Server newServer, Context context) {
        server = newServer;
        updateCurrentServerIcon(newServer.getFlagUrl(), newServer.getCountry(), newServer.getSignalUrl(), newServer.getIp(), newServer.getDescription());
        if (isVpnConnected()) {
            stopVpn(context);
        }
        isServiceRunning();
    }


    /**
     * Reports a tunnel only when an up interface name contains tun, ppp or pptp and at least one
     * AppData start flag is set. An OS tunnel owned by another app therefore counts only while a
     * flag here is set.
     */
    public boolean isVpnConnected() {
        try {
            List<NetworkInterface> niList = Collections.list(NetworkInterface.getNetworkInterfaces());
            String name = "";

            for (NetworkInterface intf : niList) {
                if (intf.isUp()) {
                    // name keeps the last up interface's name, so an interface that is down is
                    // tested under the name of the previous up one.
                    name = intf.getName();
                }
                if ((name.contains("tun") || name.contains("ppp") || name.contains("pptp") || name.contains("tun0")) && (AppData.ciscoStart || AppData.v2rayStart || AppData.openVpnStart || AppData.plusStart || AppData.warpStart || AppData.ikev2Start)) {
                    return true;
                }
            }
            return false;
        } catch (SocketException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resyncs the view when the screen returns while a tunnel is up; updateView does the same
        // for IKEv2 once the listener is registered again.
        if (isVpnConnected()) {
            status("connected");
        }
        if (ikev2Service != null) {
            ikev2Service.registerListener(this);
            updateView();
        }

    }

    @Override
    public void onResume() {

        // Registers for the OpenVPN state broadcasts; onPause unregisters them, so reports that
        // arrive while paused are only seen through isServiceRunning on the next resume.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver, new IntentFilter("connectionState"));
        if (server == null) {
            server = preference.getServer();
        }
        isServiceRunning();
        if (isVpnConnected()) {
            status("connected");
        }
        // Shows the protocol label that matches the current CONNECTION_STEPS; a value that matches
        // none leaves the label unchanged.
        if (AppData.CONNECTION_STEPS == AppData.CHIESEL_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_Chiesel);
        } else if (AppData.CONNECTION_STEPS == AppData.OPENVPN_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_OpenVPN);
        } else if (AppData.CONNECTION_STEPS == AppData.V2RAY_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_V2ray);
        } else if (AppData.CONNECTION_STEPS == AppData.WARP_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_Warp);
        } else if (AppData.CONNECTION_STEPS == AppData.CISCO_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_Cisco);
        } else if (AppData.CONNECTION_STEPS == AppData.WIREGUARD_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_WireGuard);
        } else if (AppData.CONNECTION_STEPS == AppData.IKEV2_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_IKev2);
        }

        // A new connector is created on every resume and unbound on pause. Its callbacks are
        // ignored while IKEv2 is marked as started.
        CiscoConn = new VPNConnector(requireContext(), false) {
            @Override
            public void onUpdate(OpenVpnService vpnService) {
                if (!AppData.ikev2Start) {
                    CiscoUpdateUI(vpnService);
                }
            }
        };
        // Runs after CiscoConn is set up; it does nothing unless IKEv2 is started and the service
        // is bound.
        updateView();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (isRunning) {
            // Saves the clock offset under "timeSwapBuff" only while the clock is running.
            setting_data.edit().putInt("timeSwapBuff", timeSwapBuff).apply();
        }
        // Both are registered again by onResume.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver);
        CiscoConn.unbind();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Registered by initializeAll from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().unregisterReceiver(v2rayReceiver);
        }
        super.onDestroyView();
    }


    /**
     * Local receiver for OpenVPN broadcasts carrying the state and traffic statistics.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            // The state and the statistics have separate try blocks, so a bad state extra does not
            // stop the statistics update.
            try {
                setStatus(intent.getStringExtra("state"));

            } catch (Exception e) {
                Log.e("OPENVPN-BROADCAST", e.toString());
            }

            try {
                String duration = intent.getStringExtra("duration");
                String lastPacketReceive = intent.getStringExtra("lastPacketReceive");
                String byteIn = intent.getStringExtra("byteIn");
                String byteOut = intent.getStringExtra("byteOut");
                // Set default values if null
                duration = duration == null ? "00:00:00" : duration;
                // Missing extras are replaced by placeholders: the duration by 00:00:00, the last
                // packet by 0 and the byte counts by a single space.
                lastPacketReceive = lastPacketReceive == null ? "0" : lastPacketReceive;
                byteIn = byteIn == null ? " " : byteIn;
                byteOut = byteOut == null ? " " : byteOut;

                // Update UI
                updateConnectionStatus(duration, lastPacketReceive, byteIn, byteOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onStop() {

        // Saves the selected server whenever the fragment stops, so a restart restores the same
        // choice.
        if (server != null) {
            preference.saveServer(server);  // Save the current server
        }

        if (ikev2Service != null) {
            // Pairs with the registration in onStart and onServiceConnected, so no strongSwan
            // callback reaches a stopped fragment.
            ikev2Service.unregisterListener(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while a service reference is held; onServiceDisconnected clears it.
        if (ikev2Service != null) {
            requireContext().getApplicationContext().unbindService(ikev2ServiceConnection);
        }

    }

    @Override
    public void onServersLoaded(String ServersFetchResult) {
        server = preference.getServer();
        updateCurrentServerIcon(server.getFlagUrl(), server.getCountry(), server.getSignalUrl(),
                server.getIp(), server.getDescription());
        if (AppData.CONNECTION_STEPS == AppData.CHIESEL_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_Chiesel);
        } else if (AppData.CONNECTION_STEPS == AppData.OPENVPN_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_OpenVPN);
        } else if (AppData.CONNECTION_STEPS == AppData.V2RAY_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_V2ray);
        } else if (AppData.CONNECTION_STEPS == AppData.WARP_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_Warp);
        } else if (AppData.CONNECTION_STEPS == AppData.CISCO_CONNECT) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_Cisco);
        }
    }

    @Override
    public void onLoadingFinished() {

    }

    /**
     * Deletes the contents of the app cache directory and then the directory itself. Exceptions
     * are printed and ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first: children first, then the directory.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // Stops at the first child that cannot be deleted and returns false, leaving the
                // rest of the tree in place.
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            // Null and paths that are neither a file nor a directory give false.
            return false;
        }
    }


    public void setProfileStatus() {
        // The stored value must be an integer string; the default "1" is used when none is saved.
        int remainDays = Integer.parseInt(setting_data.getString("remain_days", "1"));
        // With both bounds, the dialog shows only when fewer than 3 days remain and the user has
        // not chosen to hide it; the default of 1 day shows it.
        if (remainDays < 7 && remainDays < 3 && !setting_data.getBoolean("dontShowRenew", false)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.darkDialogs);
            builder.setTitle("تمدید حساب کاربری")
                    .setMessage("مدت زمان استفاده از سرویس شما رو به اتمام است. میتوانید با استفاده از گزینه تمدید حساب خود را مجددا شارژ کنید")
                    .setPositiveButton("تمدید", (dialogInterface, i) -> {
                        try {
                            // The renewal link is opened only when the URL does not contain "-1".
                            if (!AppData.Recharge_Acc_Url.contains("-1")) {
                                try {
                                    Intent in = new Intent("android.intent.action.VIEW", Uri.parse(AppData.Recharge_Acc_Url));
                                    startActivity(in);

                                } catch (Exception e) {
                                    Log.e("Exception", e.toString());
                                }

                            }
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());

                        }
                    })
                    .setNegativeButton("دیگر نمایش نده", (dialogInterface, i) -> {
                        // Hides the dialog for good by storing a flag that the check above reads.
                        setting_data.edit().putBoolean("dontShowRenew", true).apply();
                    })
                    .setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .setCancelable(false).show();
        }
    }

    @Override
    public void onConfirmDisconnect(Context context) {
        stopVpn(requireContext());
    }

    @Override
    public void stateChanged() {
        updateView();
    }

    public void serversOnClick() {
        // The bottom sheet receives the current protocol so that it can list matching servers.
        BottomSheetServersFragment bottomSheetServersFragment = new BottomSheetServersFragment(requireContext(), AppData.CONNECTION_STEPS);
        bottomSheetServersFragment.setOnServerReceivedListener(this::onServerReceived);

        // Show the bottom sheet
        bottomSheetServersFragment.show(getParentFragmentManager(), bottomSheetServersFragment.getTag());
    }

    // Callback to receive the selected server
    public void onServerReceived(Server data) {
        // Saves the pick at once, so preference.getServer returns it immediately.
        server = data;
        preference.saveServer(server);
    }


    /**
     * Zeroes the clock fields and clears isRunning so that the next connection starts from
     * 00:00:00.
     */
    private static void resetClock() {
        startTime = 0;
        timeSwapBuff = 0;
        updatedTime = 0;
        isRunning = false;
    }

    public void protocolOnClick() {
        ArrayList<String> protocolList = new ArrayList<>();
        // Collects the distinct non-null values from column 7 of each server row in the order
        // first seen; for example, rows with "V2ray", "OpenVPN", "V2ray" give two entries.
        for (String[] s : AppData.ServerArray) {
            if (s[7] != null && !protocolList.contains(s[7])) {
                protocolList.add(s[7]);
            }
        }

        String[] dataArray = protocolList.toArray(new String[0]);
        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment(dataArray);
        bottomSheetFragment.setOnDataReceivedListener(this::onDataReceived);

        // Show the bottom sheet
        bottomSheetFragment.show(getParentFragmentManager(), bottomSheetFragment.getTag());
    }

    // Callback to receive the selected data

    public void onDataReceived(String data) {
        // ProtocolServersList must be filled first. If the protocol is not recognised it keeps its
        // earlier value, which may still be null.
        getProtocolServersList(data);
        changeServerOnProtocolClick(ProtocolServersList);
        List<List<Object>> serversList = helper.filterServers(ProtocolServersList);
        // Passes the filtered groups and the saved server to the server bottom sheet through a
        // static setter.
        BottomSheetServersFragment.setServersLists(requireContext(), serversList, preference.getServer());

    }


    /**
     * Switches protocol: sets the label, saves protocol_type, updates CONNECTION_STEPS and builds
     * ProtocolServersList. The checks run in this order and the first match wins.
     */
    private void getProtocolServersList(String data) {
        if (data.contains(getString(R.string.protocol_Warp))) {
            homeBinding.fmTvProtocolName.setText(getString(R.string.protocol_Warp));
            setting_data.edit().putString("protocol_type", String.valueOf(AppData.WARP_CONNECT)).apply();
            AppData.CONNECTION_STEPS = AppData.WARP_CONNECT;
            ProtocolServersList = new ArrayList<>();

            // Warp servers are not taken from the server list; three fixed entries are built here
            // that differ only in name and third field.
            Server s1 = new Server(" سرور 1", "2131230978", "", Utils.getImgURL(R.drawable.ic_good_wifi), "", "", "", "warp", "", "", "");
            Server s2 = new Server(" سرور 2", "2131230978", "cfon", Utils.getImgURL(R.drawable.ic_good_wifi), "", "", "", "warp", "", "", "");
            Server s3 = new Server(" سرور 3", "2131230978", "-gool", Utils.getImgURL(R.drawable.ic_good_wifi), "", "", "", "warp", "", "", "");
            ProtocolServersList.add(s1);
            ProtocolServersList.add(s2);
            ProtocolServersList.add(s3);
            helper.showSnackbar(homeBinding.getRoot(), "!این سرویس آی پی ثابت نیست!");

        } else if (data.contains(getString(R.string.protocol_Chiesel))) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_Chiesel);
            setting_data.edit().putString("protocol_type", String.valueOf(AppData.CHIESEL_CONNECT)).apply();
            AppData.CONNECTION_STEPS = AppData.CHIESEL_CONNECT;
            ProtocolServersList = getServersList(getString(R.string.protocol_Chiesel));
        } else if (data.equals("V2ray")) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_V2ray);
            setting_data.edit().putString("protocol_type", String.valueOf(AppData.V2RAY_CONNECT)).apply();
            AppData.CONNECTION_STEPS = AppData.V2RAY_CONNECT;
            ProtocolServersList = getServersList(getString(R.string.protocol_V2ray));
        } else if (data.contains(getString(R.string.protocol_OpenVPN))) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_OpenVPN);
            setting_data.edit().putString("protocol_type", String.valueOf(AppData.OPENVPN_CONNECT)).apply();
            AppData.CONNECTION_STEPS = AppData.OPENVPN_CONNECT;

            ProtocolServersList = getServersList(getString(R.string.protocol_OpenVPN));
        } else if (data.contains(getString(R.string.protocol_Cisco))) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_Cisco);
            setting_data.edit().putString("protocol_type", String.valueOf(AppData.CISCO_CONNECT)).apply();
            AppData.CONNECTION_STEPS = AppData.CISCO_CONNECT;
            ProtocolServersList = getServersList(getString(R.string.protocol_Cisco));
        } else if (data.contains(getString(R.string.protocol_IKev2))) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_IKev2);
            setting_data.edit().putString("protocol_type", String.valueOf(AppData.IKEV2_CONNECT)).apply();
            AppData.CONNECTION_STEPS = AppData.IKEV2_CONNECT;
            ProtocolServersList = getServersList(getString(R.string.protocol_IKev2));
        } else if (data.contains(getString(R.string.protocol_WireGuard))) {
            homeBinding.fmTvProtocolName.setText(R.string.protocol_WireGuard);
            setting_data.edit().putString("protocol_type", String.valueOf(AppData.WIREGUARD_CONNECT)).apply();
            AppData.CONNECTION_STEPS = AppData.WIREGUARD_CONNECT;
            ProtocolServersList = getServersList(getString(R.string.protocol_WireGuard));
        } else {

            helper.showSnackbar(homeBinding.getRoot(), "سرور در دسترس نیست!");
        }

    }


    /**
     * Single connect button. If any start flag is set, a tap stops everything; otherwise it starts
     * the protocol chosen by CONNECTION_STEPS.
     */
    public void connectOnClick() {


        // Counts every tap, whether it starts or stops a connection.
        setting_data.edit().putInt("UseSteps", setting_data.getInt("UseSteps", 0) + 1).apply();
        if (AppData.openVpnStart) {

            stopVpn(requireContext());
            // The success counter is raised only when an OpenVPN connection is stopped.
            setting_data.edit().putInt("ConnectionSuccess", setting_data.getInt("ConnectionSuccess", 0) + 1).apply();
            status("connect");

        } else if (AppData.plusStart) {
            stopVpn(requireContext());
            status("connect");

        } else if (AppData.v2rayStart) {
            stopVpn(requireContext());
            status("connect");

        } else if (AppData.warpStart) {
            stopVpn(requireContext());
            status("connect");

        } else if (AppData.ciscoStart) {
            stopVpn(requireContext());
            status("connect");

        } else if (AppData.ikev2Start) {
            stopVpn(requireContext());
            status("connect");

        } else if (AppData.CONNECTION_STEPS == AppData.CHIESEL_CONNECT) {
            // Nothing to start for this protocol
        } else if (AppData.CONNECTION_STEPS == AppData.OPENVPN_CONNECT) {
            prepareOpenVpn();
        } else if (AppData.CONNECTION_STEPS == AppData.V2RAY_CONNECT) {
            connectToV2ray();
        } else if (AppData.CONNECTION_STEPS == AppData.WIREGUARD_CONNECT) {
            // Nothing to start for this protocol
        } else if (AppData.CONNECTION_STEPS == AppData.WARP_CONNECT) {
            // Nothing to start for this protocol
        } else if (AppData.CONNECTION_STEPS == AppData.CISCO_CONNECT) {
            connectToCisco();
        } else if (AppData.CONNECTION_STEPS == AppData.IKEV2_CONNECT) {
            setIkev2();
        } else {
            // Any unmatched protocol value falls back to OpenVPN.
            prepareOpenVpn();
        }

    }

    /**
     * The host activity must be MainActivity or the cast throws.
     */
    public void openDrawer() {
        ((MainActivity) requireActivity()).openDrawer();
    }

    public void accountOnClick() {
        NavHostFragment.findNavController(HomeFragment.this).navigate(R.id.action_homeFragment_to_accountFragment);
    }


    /**
     * Reports the protocol and server to the app's details endpoint on a new thread and ignores
     * the reply.
     */
    public static void sendProtocolRequest(String appDetailsUrl, String protocol, String server) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                // Both values are URL-encoded; for example, protocol "V2ray" and server "A B"
                // append "&protocol=V2ray&server=A+B". A null becomes the text "null" through
                // String.valueOf.
                String apiUrl = appDetailsUrl + "&protocol=" + URLEncoder.encode(String.valueOf(protocol), "UTF-8")
                        + "&server=" + URLEncoder.encode(String.valueOf(server), "UTF-8");
                URL url = new URL(apiUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(false); // No need for output for GET

                conn.connect(); // Send the request
                // Reading the response code makes sure the request is actually sent; the body is
                // never read.
                conn.getResponseCode();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
    }

    /**
     * Looks up the public address through a public IP-echo service and stores it as serverIP. It
     * then shows the address, or a blank field, if the fragment is still attached.
     */
    public void getPublicIP() {
        // Use the executor to run the network call in a background thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // A new single-thread executor is created for each call and shut down in the finally
        // block, so no thread is left behind.
        executor.execute(() -> {
            String publicIP = null;

            try {
                // Create a URL object pointing to the IP service API
                URL url = new URL("https://ifconfig.io/ip");

                // Open a connection to the URL
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("User-Agent", "curl/7.64.1");
                connection.setRequestProperty("Accept", "*/*");

                // Connecting and reading each wait at most 5 seconds before failing into the catch
                // block.
                connection.setConnectTimeout(5000); // 5 seconds
                connection.setReadTimeout(5000);    // 5 seconds

                // Check the response code
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Read the response
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                    in.close();

                    publicIP = response.toString().trim();
                    // Only a 200 reply is saved; initializeAll shows this stored value while a
                    // tunnel is up.
                    setting_data.edit().putString("serverIP", publicIP).apply();

                } else {
                    // Log the error for debugging
                    Log.e("Fetch Public IP", "Failed with response code: " + responseCode); // Debug statement
                }
            } catch (Exception e) {
                // Log the exception for debugging
                Log.e("Fetch Public IP", "Error fetching IP: " + e.getMessage()); // Debug statement
            } finally {
                executor.shutdown();
                String finalPublicIP = publicIP;
                // The view is updated only while the fragment is added and has an activity;
                // otherwise the result is only stored.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (finalPublicIP != null) {
                            homeBinding.homeFragmentIp2.setText(finalPublicIP);
                        } else {
                            homeBinding.homeFragmentIp2.setText("");
                        }
                    });
                }
            }
        });
    }

    /**
     * Enables or disables the protocol and server pickers together; status turns them off when
     * connected and on when disconnected.
     */
    public void changeProtocolsAndServersButtonStatus(boolean active) {
        homeBinding.fmLlProtocols.setClickable(active);
        homeBinding.fmLlProtocols.setEnabled(active);
        homeBinding.cdServers.setClickable(active);
        homeBinding.cdServers.setEnabled(active);
        if (active) {
            homeBinding.fmLlProtocols.setAlpha(1f);
            homeBinding.cdServers.setAlpha(1f);
        } else {
            // Disabled pickers are dimmed to 60% opacity so that the locked state is visible.
            homeBinding.fmLlProtocols.setAlpha(0.6f);
            homeBinding.cdServers.setAlpha(0.6f);
        }
    }


}

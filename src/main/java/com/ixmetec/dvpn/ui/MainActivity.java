/*
 * Hosts the main screen. It wires a bottom navigation bar to a NavController and fills a side
 * drawer from settings_data: the decrypted username and the remaining days shown in colour. The
 * drawer also holds links that open only when their AppData value lacks "-1", and a logout action.
 * onCreate also offers an update dialog when the published version differs from this build. Server
 * picks arrive through onNavClickedItem and go to the ChangeServer that the nav host currently
 * shows. Disconnect requests arrive through onDisconnectNeedConfirm and open a confirmation
 * dialog.
 */
package com.ixmetec.dvpn.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.ixmetec.dvpn.BuildConfig;
import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.databinding.ActivityMainBinding;
import com.ixmetec.dvpn.interfaces.ApiCallbacks;
import com.ixmetec.dvpn.interfaces.ChangeServer;
import com.ixmetec.dvpn.interfaces.ConnectionListener;
import com.ixmetec.dvpn.interfaces.NavItemClickListener;
import com.ixmetec.dvpn.model.Helper;
import com.ixmetec.dvpn.model.Server;
import com.ixmetec.dvpn.utils.ApiUtils;
import com.ixmetec.dvpn.utils.AppData;
import com.ixmetec.dvpn.utils.Crypto;
import com.ixmetec.dvpn.utils.CustomDialogUtils;

import java.util.Objects;

public class MainActivity extends AppCompatActivity implements ApiCallbacks, NavItemClickListener, ConnectionListener {
    private static final Helper helper = new Helper();

    /**
     Binding
     */
    private ActivityMainBinding binding;


    /**
     Class define
    */
    private ApiUtils apiUtils;

    /**
     * onCreate sets this to a new HomeFragment or to the one restored under the "HomeFragment"
     * tag; it is then cast to ChangeServer.
     */
    private Fragment fragment;
    private ExitDialog exitDialog;

    private DisconnectDialog disconnectDialog;

    /**
     * First assigned from fragment in onCreate, then replaced on each server pick with the nav
     * host's current fragment.
     */
    private ChangeServer changeServer;

    /**
     * SharedPreferences
     */
    private SharedPreferences settings_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setupNavigationComponent();

        // Used by the logout action, which clears the whole file.
        settings_data = getSharedPreferences("settings_data",MODE_PRIVATE);


        // A null bundle means a fresh start. After recreation the fragment is looked up by tag,
        // and that lookup can return null.
        if (savedInstanceState == null) {
            fragment = new HomeFragment();
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag("HomeFragment");
        }

        // Runs after onCreate returns, so disconnectDialog is null until this task has run.
        new Handler().post(()->{
            exitDialog = new ExitDialog(MainActivity.this);
            disconnectDialog = new DisconnectDialog(MainActivity.this);
        });

        new Handler().post(()->{
            new CustomDialogUtils(MainActivity.this,MainActivity.this);
        });

        // A cast of a null fragment yields null, while a non-null fragment that does not implement
        // ChangeServer throws ClassCastException.
        changeServer = (ChangeServer) fragment;

        UpdateDialog updateDialog = new UpdateDialog(MainActivity.this);
        // Offer an update when the published version differs from this build
        if (!Objects.equals(AppData.AppUpdateDetailsMap.get("AppUpdateVersion"), BuildConfig.VERSION_NAME)) {
            // Objects.equals tolerates missing keys. A missing AppUpdateVersion counts as a
            // different version, so the dialog is offered. Only the exact string "true" makes the
            // update forced.
            if(Objects.equals(AppData.AppUpdateDetailsMap.get("isAppUpdateForced"), "true")){
                updateDialog.StartUpdateDialog(true);
            }else {
                updateDialog.StartUpdateDialog(false);
            }
        }
    }

    /**
     * Sets up bottom navigation and every drawer control. It needs the binding from onCreate, and
     * it reads settings_data directly because it runs before that field is assigned.
     */
    private void setupNavigationComponent() {
        NavHostFragment navHostFragment =(NavHostFragment)getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(binding.bottomAppBarNavigation,navHostFragment.getNavController());

        // This listener replaces the one that setupWithNavController installed, so these three
        // items now navigate only from here.
        binding.bottomAppBarNavigation.setOnItemSelectedListener(item -> {
            NavController navController =navHostFragment.getNavController();
            int currentFragmentId = navController.getCurrentDestination().getId();
            if (item.getItemId() == R.id.homeFragment && currentFragmentId != R.id.homeFragment) {
                navController.navigate(R.id.homeFragment);
                return true;
            } else if (item.getItemId() == R.id.settingFragment && currentFragmentId != R.id.settingFragment) {
                navController.navigate(R.id.settingFragment);
                return true;
            } else if (item.getItemId() == R.id.helpFragment && currentFragmentId != R.id.helpFragment) {
                navController.navigate(R.id.helpFragment);
                return true;
            }
            // Returns false when the item is the current destination or is not one of the three,
            // so selecting the current tab again neither navigates nor moves the selection.
            return false;
        });

        binding.incDrawer.drawerUsername.setOnClickListener(v -> {
            SharedPreferences userDetails = getSharedPreferences("settings_data", MODE_PRIVATE);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the decrypted username. If none is stored, the "Unknown" default is passed to
            // DecryptThis.
            ClipData clip = ClipData.newPlainText("username", Crypto.DecryptThis(userDetails.getString("username", "Unknown")));
            clipboard.setPrimaryClip(clip);
            helper.showSnackbar(findViewById(android.R.id.content), "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u06a9\u067e\u06cc \u0634\u062f!");
        });

        binding.incDrawer.llSplit.setOnClickListener(v -> {
            Intent i = new Intent(MainActivity.this, SetVPNConnectionActivity.class);
            startActivity(i);
        });


        SharedPreferences userDetails = getSharedPreferences("settings_data", MODE_PRIVATE);
        binding.incDrawer.drawerUsername.setText(Crypto.DecryptThis(userDetails.getString("username", "Unknown")));

        String color = "";
        // Defaults to "1" when the key is missing, and parseInt needs a number stored as text.
        int remain_days = Integer.parseInt(userDetails.getString("remain_days", "1"));
        // For example, 3 days are shown in red and 10 days in Green.
        if (remain_days < 7) {
            color = "red";
        } else {
            color = "Green";
        }
        binding.incDrawer.drawerExpireDate.setText(Html.fromHtml("<font color=" + color + ">" + remain_days + "</font> \u0631\u0648\u0632"));

        binding.incDrawer.llExtension.setOnClickListener(v -> {
            // The link opens only when Recharge_Acc_Url has no "-1" in it; if no app can open it,
            // the error is only logged.
            if (!AppData.Recharge_Acc_Url.contains("-1")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppData.Recharge_Acc_Url));
                    startActivity(intent);
                } catch (Exception ex) {
                    Log.e("Exception", ex.toString());
                }
            }
        });

        binding.incDrawer.contactUs.setOnClickListener(v -> {
            Intent i = new Intent(MainActivity.this, ContactusActivity.class);
            startActivity(i);
        });

        binding.incDrawer.llAboutMe.setOnClickListener(v -> {
            Intent i = new Intent(MainActivity.this, AboutusActivity.class);
            startActivity(i);
        });

        binding.incDrawer.llInstagram.setOnClickListener(v -> {
            if (!AppData.Instagram_link.contains("-1")) {
                // Tries the Instagram app first with the _u path. If no such app is installed, the
                // catch opens the plain profile URL in any viewer.
                Uri uri = Uri.parse("http://instagram.com/_u/" + AppData.Instagram_link);
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                instagramIntent.setPackage("com.instagram.android");
                try {
                    startActivity(instagramIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + AppData.Instagram_link)));
                }
            }
        });

        binding.incDrawer.llTelegram.setOnClickListener(v -> {
            if( !AppData.Telegram_Channel_Id.contains("-1")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tg://resolve?domain=" + AppData.Telegram_Channel_Id));
                    startActivity(intent);
                } catch (Exception ex) {
                    Log.e("Exception", ex.toString());
                }
            }
        });

        binding.incDrawer.llSpeedTest.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://speedtest.net")));
        });

        binding.incDrawer.llLogOut.setOnClickListener(v -> {
            new AlertDialog.Builder(MainActivity.this, R.style.darkDialogs)
            .setTitle("\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628")
            .setMessage("\u0622\u06cc\u0627 \u0645\u06cc\u062e\u0648\u0627\u06cc\u062f \u0627\u0632 \u0627\u06cc\u0646 \u0627\u06a9\u0627\u0646\u062a \u062f\u0631 \u0627\u06cc\u0646 \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f\u061f")
            .setPositiveButton("\u062e\u0631\u0648\u062c", (dialog, whichButton) -> {


                // A fresh ApiUtils is created here only to remove this device before the stored
                // settings are wiped.
                apiUtils = new ApiUtils(MainActivity.this, MainActivity.this);
                apiUtils.delDevice();

                // Clears all of settings_data, including the username and remain_days that the
                // drawer reads.
                settings_data.edit().clear().apply();

                try {
                    // Failures while stopping the VPN are logged, so logout still goes ahead.
                    HomeFragment.stopVpn(MainActivity.this);
                } catch (Exception ex) {
                    Log.e("OpenvpnThread", ex.toString());
                }

                finish();
                // This intent has no action, so LoginActivity takes its ApiHandler path, not the
                // saved-details path.
                Intent i = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(i);
            })
            .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
            .setCancelable(false)
            .show();

        });
    }

    public void openDrawer() {
        // Opens the drawer from the start edge.
        binding.drawerLayout.openDrawer(GravityCompat.START);
    }

    public void openUrl(String url) {
        // Throws ActivityNotFoundException if no app can open the URL, because nothing here
        // catches it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Callbacks required by the interfaces; this activity ignores them.
     */
    @Override
    public void onApiStateChanged(int state) {
    }

    @Override
    public void onApiJobFinished() {

    }

    @Override
    public void onVPNConnectionChanged(int connectionType) {
    }

    @Override
    public void onNavClickedItem(Server server) {
        // The picker opens from the Home that the nav host shows, a new one on each visit.
        changeServer = (ChangeServer) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // Passes the picked server, with this activity, to the fragment found above.
        changeServer.newServer(server,MainActivity.this);
    }

    @Override
    public void onDisconnectNeedConfirm() {
        // Requires the posted task from onCreate to have already created disconnectDialog.
        disconnectDialog.showDisconnectDialog();
    }
}

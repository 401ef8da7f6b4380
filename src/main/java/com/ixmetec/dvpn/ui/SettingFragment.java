/*
 * Builds the settings screen from a data-binding layout and passes this fragment to the binding as
 * fragmentSetting. onCreateView shows the PFS switches only when some row of AppData.ServerArray
 * has "cisco" in column 7. It then loads the auto-reconnect and PFS states from the
 * "settings_data" preferences and attaches listeners that write each toggle back through one
 * shared editor. The kill-switch toggle stores its state and opens a dialog that leads to the
 * system VPN settings, while the public handlers open the drawer, log out, go to the account
 * screen or show info dialogs.
 */
package com.ixmetec.dvpn.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.databinding.FragmentSettingBinding;
import com.ixmetec.dvpn.utils.ApiUtils;
import com.ixmetec.dvpn.utils.AppData;

import sp.openconnect.remote.Static;

public class SettingFragment extends Fragment {

    private FragmentSettingBinding settingBinding;
    private ApiUtils apiUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        boolean needCisco = false;
        SharedPreferences prefs;
        // Skips rows whose column 7 is null and stops at the first one equal to "cisco", ignoring
        // case.
        for(int i = 0; i< AppData.ServerArray.length; i++){
            if(AppData.ServerArray[i][7]!=null)
                if(AppData.ServerArray[i][7].equalsIgnoreCase("cisco")){
                    needCisco = true;
                    break;
                }
        }

        settingBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting,
                container,false);
        settingBinding.setFragmentSetting(this);
        apiUtils = new ApiUtils(requireContext(), requireActivity());
        prefs = requireContext().getSharedPreferences("settings_data", Context.MODE_PRIVATE);
        // Every listener below shares this one editor, and each apply() commits whatever has been
        // put on it so far.
        SharedPreferences.Editor editor = prefs.edit();

        if(needCisco){
            settingBinding.ciscoPfs.setVisibility(View.VISIBLE);
            settingBinding.sCiscoPfs.setVisibility(View.VISIBLE);
        }

        // AutoConnect is stored as the strings "True" and "False"; any stored value other than
        // "False" turns the switch on, and a missing key reads as off.
        boolean autoReconnectPref = !prefs.getString("AutoConnect","False").equals("False");
        settingBinding.sAutoreconnect.setChecked(autoReconnectPref);
        settingBinding.sAutoreconnect.setOnClickListener(v-> {
            if(settingBinding.sAutoreconnect.isChecked()) editor.putString("AutoConnect","True");
            else editor.putString("AutoConnect","False");
            editor.apply();
        });

        // The saved value sets only the switch here; Static.CiscoPFS is assigned only when the
        // switch is clicked.
        boolean ciscoPfsPref = prefs.getBoolean("ciscoPfs",false);
        settingBinding.sCiscoPfs.setChecked(ciscoPfsPref);
        settingBinding.sCiscoPfs.setOnClickListener(v-> {
            if(settingBinding.sCiscoPfs.isChecked()) {
                editor.putBoolean("ciscoPfs",true);
                Static.CiscoPFS = true;
                Log.e("CISCO", "s "+Static.CiscoPFS);
            }
            else {
                editor.putBoolean("ciscoPfs",false);
                Static.CiscoPFS = false;
                Log.e("CISCO", "s "+Static.CiscoPFS);
            }
            editor.apply();
        });



        // The stored KillSwitch value follows the switch as soon as it is tapped, whether or not
        // the user opens the settings screen; the two branches differ only in title, message and
        // the value written.
        settingBinding.sKilSwitch.setOnClickListener(v-> {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

            if(settingBinding.sKilSwitch.isChecked()){
                builder.setTitle("فعال سازی کیل سوئیچ")
                        .setMessage("برای فعالسازی ابتدا روی تنظیمات کلیک کنید، سپس روی گزینه چرخ دنده (⚙) کنار آیکون نرم افزار کلیک کنید و در نهایت هردو گزینه صفحه جدید را فعال کنید")
                        .setPositiveButton("تنظیمات", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent;

                                // ACTION_VPN_SETTINGS is used from API 24, and earlier versions
                                // open the wireless settings screen instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent = new Intent(Settings.ACTION_VPN_SETTINGS);
                                }else{
                                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                }

                                requireContext().startActivity(intent);

                            }
                        })
                        .setNegativeButton("بازگشت", null).show();
                editor.putString("KillSwitch", "True");
            }else {
                builder.setTitle("غیرفعال سازی کیل سوئیچ")
                        .setMessage("برای غیرفعالسازی ابتدا روی تنظیمات کلیک کنید، سپس روی گزینه چرخ دنده (⚙) کنار آیکون نرم افزار کلیک کنید و در نهایت هردو گزینه صفحه جدید را غیرفعال کنید")
                        .setPositiveButton("تنظیمات", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent = new Intent(Settings.ACTION_VPN_SETTINGS);
                                }else{
                                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                }

                                requireContext().startActivity(intent);

                            }
                        })
                        .setNegativeButton("بازگشت", null).show();
                editor.putString("KillSwitch", "False");
            }
            editor.apply();
        });


        return settingBinding.getRoot();
    }

    public void openDrawer() {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException.
        MainActivity activity = (MainActivity) requireActivity();
        activity.openDrawer();
    }

    public void logoutOnClick(){
        SharedPreferences prefs = requireContext().getSharedPreferences("settings_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Because the dialog is not cancelable, it closes only through one of its two buttons.
        AlertDialog.Builder builders = new AlertDialog.Builder(requireContext(),R.style.darkDialogs)
                .setTitle("خروج از حساب")
                .setMessage("آیا میخواید از این اکانت در این دستگاه خارج شوید؟")
                .setPositiveButton("خروج", (dialog, which) -> {
                    // Removes the device through apiUtils before any local settings are cleared.
                    if (apiUtils!= null)
                        apiUtils.delDevice();
                    else {
                        Log.e("SettingFragment", "apiUtils is null");
                    }

                    // Clears every key in "settings_data", including AutoConnect, ciscoPfs and
                    // KillSwitch.
                    editor.clear().apply();
                    // Any exception from stopping the VPN, including a NullPointerException when
                    // apiUtils is null, is only logged, so logout still reaches LoginActivity.
                    try{
                        apiUtils.stopVPNFromFragment();
                    }catch(Exception e){
                        Log.e("OpenvpnThread", e.toString());
                    }
                    startActivity(new Intent(requireContext(),LoginActivity.class));
                    requireActivity().finish();
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).setCancelable(false);
        builders.show();

    }

    public void accountOnClick(){
        // Navigation uses an action id, so this fragment must be hosted by a NavHostFragment whose
        // graph defines that action.
        NavHostFragment.findNavController(this).navigate(
                R.id.action_settingFragment_to_accountFragment
        );
    }

    /**
     * 1 is the remote kill switch hint, 2 auto-reconnect, 3 kill switch, 4 Cisco PFS. Any other value passes 0
     * to CustomDialogFragment.
     */
    public void infoOnClick(int settingItem){
        int message = 0;
        switch (settingItem){
            case 1:
                message = R.string.remote_kill_switch_hint;
                break;
            case 2:
                message = R.string.auto_reconnect_hint;
                break;
            case 3:
                message = R.string.kill_switch_hint;
                break;
            case 4:
                message = R.string.cisco_pfs_hint;
                break;
        }

        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        new CustomDialogFragment(message).show(getChildFragmentManager(), "CustomDialog");
    }
}

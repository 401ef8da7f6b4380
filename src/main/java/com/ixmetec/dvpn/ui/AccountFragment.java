/*
 * Account screen that reads the stored account fields from the "settings_data" preferences into a
 * data-bound layout when the view is created. The username is stored encrypted and is decrypted
 * through Crypto.DecryptThis both for display and for the clipboard copy. Date strings are
 * normalized to ASCII digits before display. The fragment is handed to the binding in
 * onCreateView, and copyUsernameToClipboard and backFragment are its public actions.
 */
package com.ixmetec.dvpn.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.databinding.FragmentAccountBinding;
import com.ixmetec.dvpn.model.Helper;
import com.ixmetec.dvpn.utils.Crypto;

public class AccountFragment extends Fragment {
    private FragmentAccountBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account, container, false);
        binding.setFragmentAccount(this);
        getInfo();
        return binding.getRoot();
    }

    private void getInfo() {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("settings_data", Context.MODE_PRIVATE);
        binding.apTvUsername.setText(Crypto.DecryptThis(sharedPreferences.getString("username", "Unknown")));
        binding.apTvCreateDate.setText(toEnglishDigits(sharedPreferences.getString("creation_date", "Unknown")));
        binding.apTvFirstDate.setText(toEnglishDigits(sharedPreferences.getString("first_login_date", "Unknown")));
        binding.apTvExpDate.setText(toEnglishDigits(sharedPreferences.getString("exp_date", "Unknown")));
        binding.apTvRemainDaysStatus.setText(sharedPreferences.getString("remain_days", "1"));
        int remainDevice = sharedPreferences.getInt("remain_device", 1);
        // Singular only for exactly 1: 1 gives "1 Device", while 0 or 3 give "0 Devices" or "3
        // Devices".
        String device = remainDevice + (remainDevice == 1 ? " Device" : " Devices");
        binding.apTvRemainDevice.setText(device);
        binding.apTvRemainTraffic.setText(sharedPreferences.getString("remain_traffic", "1"));
    }

    public void copyUsernameToClipboard() {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("settings_data", Context.MODE_PRIVATE);
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("username", Crypto.DecryptThis(sharedPreferences.getString("username", "Unknown")));
        clipboard.setPrimaryClip(clip);
        Helper helper = new Helper();
        // The snackbar is anchored to the activity's content root rather than this fragment's own
        // view.
        helper.showSnackbar(requireActivity().findViewById(android.R.id.content), "نام کاربری با موفقیت کپی شد!");
    }
    public void backFragment() {
        NavHostFragment.findNavController(this).popBackStack();
    }

    /**
     * Replaces code points 1776 to 1785, the Extended Arabic-Indic digits, one by one with the
     * ASCII digit at the same offset, so (char) 1779 becomes '3'. Other characters, including the
     * "Unknown" default, pass through unchanged.
     */
    private String toEnglishDigits(String s) {
        return s.replace((char) 1776, '0').replace((char) 1777, '1').replace((char) 1778, '2').replace((char) 1779, '3').replace((char) 1780, '4').replace((char) 1781, '5').replace((char) 1782, '6').replace((char) 1783, '7').replace((char) 1784, '8').replace((char) 1785, '9');
    }

}

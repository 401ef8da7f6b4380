/*
 * Dialog fragment that shows a string resource given at construction and closes when its close
 * button is tapped.
 */
package com.ixmetec.dvpn.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.ixmetec.dvpn.databinding.FragmentCustomDialogBinding;

/**
 * Shows one hint string (0 shows none) with a close button.
 */
public class CustomDialogFragment extends DialogFragment {
    private final int messageRes;

    public CustomDialogFragment(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentCustomDialogBinding binding = FragmentCustomDialogBinding.inflate(inflater, container, false);
        // Zero is never a valid resource id, so it keeps the layout's own text. Any other value
        // must be a real string resource, or setText throws.
        if (messageRes != 0) {
            binding.tvMessage.setText(messageRes);
        }
        binding.btnClose.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }
}

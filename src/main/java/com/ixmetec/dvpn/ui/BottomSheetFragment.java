/*
 * Bottom sheet that shows each string of the protocols array as one row. Tapping a row hands that
 * string to the registered listener and then dismisses the sheet. The adapter is an anonymous
 * class built in onCreateView that reads the array stored by the constructor at bind time, so the
 * rows always follow that array.
 */
package com.ixmetec.dvpn.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixmetec.dvpn.databinding.BottomSheetFragmentBinding;
import com.ixmetec.dvpn.databinding.ItemsProtocolRecViewBinding;

/**
 * Protocol picker: lists the given protocol names and hands the picked one to the listener.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {

    public interface OnDataReceivedListener {
        void onDataReceived(String data);
    }

    private final String[] protocols;
    private OnDataReceivedListener listener;

    /**
     * The array is kept by reference, so changing its elements before the rows are bound changes
     * what is shown.
     */
    public BottomSheetFragment(String[] protocols) {
        this.protocols = protocols;
    }

    /**
     * Call this before the user taps; with no listener set, a tap only dismisses the sheet.
     */
    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BottomSheetFragmentBinding binding = BottomSheetFragmentBinding.inflate(inflater, container, false);
        binding.rvProtocols.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvProtocols.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The row is inflated through its binding class so that onBindViewHolder can get
                // the same binding back from the root view.
                ItemsProtocolRecViewBinding row = ItemsProtocolRecViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new RecyclerView.ViewHolder(row.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // getBinding finds the binding attached to this root when onCreateViewHolder
                // inflated it.
                ItemsProtocolRecViewBinding row = DataBindingUtil.getBinding(holder.itemView);
                String protocol = protocols[position];
                row.tvProtocolName.setText(protocol);
                // The click handler captures this position's string and is replaced on every
                // rebind, so a recycled row never reports its previous protocol.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onDataReceived(protocol);
                    }
                    // The sheet closes after every tap, whether or not a listener is set.
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return protocols.length;
            }
        });
        return binding.getRoot();
    }
}

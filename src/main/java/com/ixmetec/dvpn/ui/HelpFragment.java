/*
 * Inflates the help layout, binds itself as a layout variable and fills a vertical list from the
 * static question-and-answer data, one row per entry. openDrawer forwards to the host activity.
 */
package com.ixmetec.dvpn.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.databinding.FragmentHelpBinding;
import com.ixmetec.dvpn.databinding.ItemsHelpRecViewBinding;
import com.ixmetec.dvpn.utils.AppData;

import java.util.ArrayList;

/**
 * Lists AppData.questionsAndAnswers, each entry being [question, answer].
 */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with DataBindingUtil because the layout declares a variable, which
        // setFragmentHelp then fills with this fragment.
        FragmentHelpBinding helpBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_help, container, false);
        helpBinding.setFragmentHelp(this);
        // A null static list becomes empty, so nothing is shown. The reference is captured once
        // per view creation, so if AppData.questionsAndAnswers is reassigned later, the list only
        // shows the new data after the view is recreated.
        ArrayList<ArrayList<String>> faq = AppData.questionsAndAnswers == null ? new ArrayList<>() : AppData.questionsAndAnswers;
        helpBinding.rvHelp.setLayoutManager(new LinearLayoutManager(requireContext()));
        helpBinding.rvHelp.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(ItemsHelpRecViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // getBinding finds the binding that the row's own inflate attached to its root in
                // onCreateViewHolder.
                ItemsHelpRecViewBinding row = DataBindingUtil.getBinding(holder.itemView);
                // Each entry needs at least two strings, the question at index 0 and the answer at
                // index 1; a shorter entry throws IndexOutOfBoundsException during binding.
                row.tvQuestion.setText(faq.get(position).get(0));
                row.tvAnswer.setText(faq.get(position).get(1));
            }

            @Override
            public int getItemCount() {
                return faq.size();
            }
        });
        return helpBinding.getRoot();
    }

    /**
     * Works only while the host is a MainActivity; any other host makes the cast throw
     * ClassCastException.
     */
    public void openDrawer() {
        ((MainActivity) requireActivity()).openDrawer();
    }
}

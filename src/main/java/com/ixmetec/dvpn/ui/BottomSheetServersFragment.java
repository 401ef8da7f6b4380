/*
 * Bottom sheet listing server groups from a static list that setServersLists must fill before the
 * sheet is shown. CountriesAdapter draws one row per group and nests a ServersAdapter holding that
 * group's servers; the nested list stays hidden until the row's arrow is tapped. Tapping a server
 * stores it as the static current server and notifies both the listener and a host activity that
 * implements NavItemClickListener, then dismisses the sheet. Both the group list and the current
 * server are static, so every instance shares them and the most recent setServersLists call wins.
 */
package com.ixmetec.dvpn.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.databinding.BottomSheetServersFragmentBinding;
import com.ixmetec.dvpn.databinding.ItemsServersNatoinalRecViewBinding;
import com.ixmetec.dvpn.databinding.ItemsServersRecyclerViewBinding;
import com.ixmetec.dvpn.interfaces.NavItemClickListener;
import com.ixmetec.dvpn.model.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Server picker: one row per country group ([name, flag drawable id, List<Server>]) whose arrow
 * opens its servers; the picked server goes to the listener.
 */
public class BottomSheetServersFragment extends BottomSheetDialogFragment {

    public interface OnServerReceivedListener {
        void onServerReceived(Server server);
    }

    /**
     * Shared by all instances; CountriesAdapter reads its size once when it is created, so it has
     * to be set before onCreateView.
     */
    private static List<List<Object>> serversLists = new ArrayList<>();
    /**
     * Used only to highlight the matching row.
     */
    private static Server currentServer;
    private OnServerReceivedListener listener;

    /**
     * Both arguments are ignored; data arrives only through the static setter.
     */
    public BottomSheetServersFragment(Context context, int connectionSteps) {
    }

    /**
     * A null list becomes empty, so the sheet shows no rows instead of failing; the context is not
     * used.
     */
    public static void setServersLists(Context context, List<List<Object>> lists, Server current) {
        serversLists = lists == null ? new ArrayList<>() : lists;
        currentServer = current;
    }

    public void setOnServerReceivedListener(OnServerReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BottomSheetServersFragmentBinding binding = BottomSheetServersFragmentBinding.inflate(inflater, container, false);
        binding.rvServers.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvServers.setAdapter(new CountriesAdapter());
        return binding.getRoot();
    }

    /**
     * Server rows store drawable ids as decimal text. If parseInt or setImageResource throws, the
     * fallback drawable is shown. Example: the text "abc" makes parseInt throw, so the fallback
     * appears.
     */
    private static void setImage(ImageView view, String id, int fallback) {
        try {
            view.setImageResource(Integer.parseInt(id));
        } catch (Exception e) {
            view.setImageResource(fallback);
        }
    }

    private class CountriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * One flag per group, all false at first. The array is sized once from serversLists, so
         * the list must not change size while this sheet is showing.
         */
        private final boolean[] expanded = new boolean[serversLists.size()];

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(ItemsServersRecyclerViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot()) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemsServersRecyclerViewBinding row = DataBindingUtil.getBinding(holder.itemView);
            List<Object> group = serversLists.get(position);
            // Index 2 must hold a List of Server; any other type fails here or when ServersAdapter
            // reads an element.
            List<Server> servers = (List<Server>) group.get(2);
            row.ilsServerName.setText((String) group.get(0));
            // Unlike the string ids in Server, index 1 must be a boxed Integer resource id; a null
            // value throws when it is unboxed.
            row.ilsServerImage.setImageResource((Integer) group.get(1));
            // The label is the group's server count followed by a fixed word; for example, 3
            // servers give "3 سرور".
            row.txtNumServer.setText(servers.size() + " سرور");
            row.nationalRv.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
            // A new nested adapter is built on every bind, including each expand toggle, so the
            // inner list always shows the group's current servers.
            row.nationalRv.setAdapter(new ServersAdapter(servers));
            // Visibility and arrow rotation are both set from the flag on every bind, so a
            // recycled row never keeps another group's expanded state.
            row.nationalRv.setVisibility(expanded[position] ? View.VISIBLE : View.GONE);
            row.imgMoreServers.setRotation(expanded[position] ? 180f : 0f);
            row.imgMoreServers.setOnClickListener(v -> {
                // The adapter position is read when the click happens, not the position captured
                // at bind, because that one can be stale. notifyItemChanged then rebinds the row
                // so the toggled flag takes effect.
                int p = holder.getBindingAdapterPosition();
                expanded[p] = !expanded[p];
                notifyItemChanged(p);
            });
        }

        @Override
        public int getItemCount() {
            return serversLists.size();
        }
    }

    private class ServersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Server> servers;

        ServersAdapter(List<Server> servers) {
            this.servers = servers;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(ItemsServersNatoinalRecViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemsServersNatoinalRecViewBinding row = DataBindingUtil.getBinding(holder.itemView);
            Server server = servers.get(position);
            // Flag and signal fall back to fixed drawables when the stored id cannot be applied.
            setImage(row.imgFlag, server.getFlagUrl(), R.drawable.ic_flag_netherlands);
            setImage(row.imgSignal, server.getSignalUrl(), R.drawable.ic_good_wifi);
            row.tvServerName.setText(server.getCountry());
            // The saved server is shown in green.
            boolean current = currentServer != null && Objects.equals(currentServer.getCountry(), server.getCountry())
                    && Objects.equals(currentServer.getIp(), server.getIp());
            // The comparison uses Objects.equals, which handles nulls, so a separate instance with
            // the same country and ip is still shown in green.
            row.tvServerName.setTextColor(holder.itemView.getContext().getResources().getColor(current ? R.color.green : R.color.text));
            holder.itemView.setOnClickListener(v -> {
                // Set before the callbacks, so a reopened sheet highlights this pick unless
                // setServersLists replaces it first.
                currentServer = server;
                if (listener != null) {
                    listener.onServerReceived(server);
                }
                // The activity shows the picked server on Home.
                if (getActivity() instanceof NavItemClickListener) {
                    ((NavItemClickListener) getActivity()).onNavClickedItem(server);
                }
                // Dismisses after both notifications, whether or not either receiver exists.
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return servers.size();
        }
    }
}

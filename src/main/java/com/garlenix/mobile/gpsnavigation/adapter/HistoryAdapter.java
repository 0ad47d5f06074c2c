/*
 * Binds saved places from a list to rows and handles taps on them. On delete the adapter removes
 * the place's database row through DataBaseHelper.deleteTitle, removes the entry from the list it
 * holds, and updates the RecyclerView's positions. A row tap turns the place's stored latitude and
 * longitude into a Maps search link and hands it to DrivingRouteActivity.openMapsLink.
 */
package com.garlenix.mobile.gpsnavigation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlenix.mobile.gpsnavigation.DataBaseHelper;
import com.garlenix.mobile.gpsnavigation.DrivingRouteActivity;
import com.garlenix.mobile.gpsnavigation.R;
import com.garlenix.mobile.gpsnavigation.utils.History;

import java.util.List;

/**
 * Saved places list: name, address and time per row. Tapping a row opens the place in Maps; the
 * row's delete control removes it from the database and the list.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private final Activity activity;
    private final List<History> historyList;
    private final DataBaseHelper dataBaseHelper;

    public HistoryAdapter(Activity activity, List<History> historyList) {
        this.activity = activity;
        // The list is kept by reference, so removals here also change the caller's list.
        this.historyList = historyList;
        dataBaseHelper = new DataBaseHelper(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        History history = historyList.get(position);
        holder.name.setText(history.getName());
        holder.address.setText(history.getAddress());
        holder.time.setText(history.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners read the position at click time instead of using the bound position,
                // because a removal shifts the rows below it without rebinding them. For example,
                // after row 1 is deleted the old row 2 sits at position 1, although its listener
                // was set up when it was at 2.
                History place = historyList.get(holder.getAdapterPosition());
                // Coordinates are joined as text: latitude "1.5" and longitude "2.5" give
                // query=1.5,2.5.
                DrivingRouteActivity.openMapsLink(activity, "https://www.google.com/maps/search/?api=1&query="
                        + place.getLatitude() + "," + place.getLongitude());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // The database row is removed first, then the list entry. notifyItemRemoved must
                // get the same index so the view drops the row that left the list.
                dataBaseHelper.deleteTitle(historyList.get(index).getId());
                historyList.remove(index);
                notifyItemRemoved(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, address, time;
        View delete;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            delete = itemView.findViewById(R.id.delete_row);
        }
    }
}

/*
 * Fills the emergency grid from two parallel lists, with a name and an image resource at each
 * index. On a tap it passes the chosen name to DrivingRouteActivity through the static fields, not
 * the intent, and then starts that screen.
 */
package com.garlenix.mobile.gpsnavigation.configuration;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlenix.mobile.gpsnavigation.DrivingRouteActivity;
import com.garlenix.mobile.gpsnavigation.R;

import java.util.ArrayList;

/**
 * Grid of emergency place categories. A tap opens DrivingRouteActivity, which searches Maps for
 * the tapped category.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    /**
     * Read by DrivingRouteActivity.onCreate, which clears the flag again in onDestroy.
     */
    public static boolean emergencyclick = false;
    /**
     * The tapped category's name, which becomes the Maps search: "Gas Station" loads a search with
     * query=Gas Station.
     */
    public static String emgyname;

    private final Context context;
    private final ArrayList<String> categoryNames;
    /**
     * Read at the same index as categoryNames, so it must be at least as long; getItemCount counts
     * only the names.
     */
    private final ArrayList<Integer> categoryImages;

    public CustomAdapter(Context context, ArrayList<String> categoryNames, ArrayList<Integer> categoryImages) {
        this.context = context;
        this.categoryNames = categoryNames;
        this.categoryImages = categoryImages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.name.setText(categoryNames.get(position));
        holder.image.setImageResource(categoryImages.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both statics are set before startActivity so the new screen finds them set when
                // it is created. Because they are statics, they hold only the last tap.
                emergencyclick = true;
                // The position is read at click time, so the name matches where the row is now.
                emgyname = categoryNames.get(holder.getAdapterPosition());
                context.startActivity(new Intent(context, DrivingRouteActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryNames.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}

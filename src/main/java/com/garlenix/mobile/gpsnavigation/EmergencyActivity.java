/*
 * Shows a banner ad and a two-column grid of emergency place categories. The category names and
 * their icon ids are passed together to CustomAdapter, which fills the grid from both lists.
 */
package com.garlenix.mobile.gpsnavigation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlenix.mobile.gpsnavigation.configuration.CustomAdapter;
import com.garlenix.mobile.gpsnavigation.utils.AdsUtilityClass;

import java.util.ArrayList;
import java.util.Arrays;

public class EmergencyActivity extends Activity {
    LinearLayout adslayout;

    /**
     * Initialise the ArrayList with our data to be displayed in the RecyclerView
     */
    ArrayList<String> categoryNames = new ArrayList<>(Arrays.asList("Police", "Hospital", "Gas Station", "Fire Station", "Pharmacy", "Car Repair"));
    /**
     * Index-aligned with categoryNames, so both lists must keep the same order and length.
     */
    ArrayList<Integer> categoryImages = new ArrayList<>(Arrays.asList(R.drawable.ic_police, R.drawable.ic_hospital, R.drawable.ic_gas_station, R.drawable.ic_fire_brigade,
            R.drawable.ic_pharmacy, R.drawable.ic_car_repair));


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        adslayout = (LinearLayout) findViewById(R.id.adLayout);

        // The banner is placed in the adLayout container after the layout has been set.
        AdsUtilityClass.admobBannerLargeCall(EmergencyActivity.this, adslayout);

        RecyclerView rv = (RecyclerView)findViewById(R.id.recycler_view);
        // Two columns filled from top to bottom, in normal rather than reversed order.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(new CustomAdapter(EmergencyActivity.this,categoryNames, categoryImages));
    }
}

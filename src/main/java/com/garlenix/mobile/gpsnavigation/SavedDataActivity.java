/*
 * Lists saved history rows from the app's database and lets the user delete all of them. onCreate
 * first runs loadDatabase, which calls createDataBase. It then reads the rows through a second
 * DataBaseHelper and shows them with HistoryAdapter, or shows a "not found" view when there are
 * none. The delete button opens ViewDialog, whose confirm button clears the table through that
 * same helper and swaps the list for the "not found" view.
 */
package com.garlenix.mobile.gpsnavigation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlenix.mobile.gpsnavigation.adapter.HistoryAdapter;
import com.garlenix.mobile.gpsnavigation.utils.History;

import java.io.IOException;
import java.util.List;

public class SavedDataActivity extends BaseActivity {
    List<History> historyList=null;
    /**
     * Here helper handles reading and clearing, while myDbHelper is used only for createDataBase
     * in loadDatabase.
     */
    DataBaseHelper helper , myDbHelper;
    RecyclerView recyclerView;
    HistoryAdapter adapter;
    LinearLayout delete_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_data);
        // Runs before helper.getHistoryData, so createDataBase has finished before the first
        // query.
        loadDatabase();

        delete_layout=(LinearLayout)findViewById(R.id.delete_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        helper = new DataBaseHelper(this);

        historyList = helper.getHistoryData();
        // With no rows, no adapter is set; the list is hidden and the "not found" view is shown.
        if (historyList.size()>0){
            adapter = new HistoryAdapter( this , historyList);
            recyclerView.setAdapter(adapter);
            findViewById(R.id.tv_not_found).setVisibility(View.GONE);
        }
        else {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.tv_not_found).setVisibility(View.VISIBLE);
        }
        Log.d("##########", "LIST SIZE IS : "+  historyList.size());
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewDialog alert = new ViewDialog();
                alert.showDialog(SavedDataActivity.this, "Dialog");
            }
        });
    }

    /**
     * An inner (non-static) class, so its click handler can reach the activity's helper,
     * recyclerView and findViewById.
     */
    public class ViewDialog {

        public void showDialog(Activity activity, String msg){
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cannot be cancelled while being built; once shown it is made cancelable, so back or
            // an outside touch can close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_delete_all);
            RelativeLayout delete_all_data = (RelativeLayout) dialog.findViewById(R.id.btn_delete_all);

            delete_all_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter is not refreshed after clearing; the list is hidden instead.
                    helper.clearTable();
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.tv_not_found).setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });


            dialog.show();
            dialog.setCancelable(true);

        }

    }

    private void loadDatabase() {
        myDbHelper = new DataBaseHelper(this);

        try {
            myDbHelper.createDataBase();

        } catch (IOException ioe) {
            // An IOException from createDataBase becomes an Error, which stops onCreate before any
            // view is set up.
            throw new Error("Unable to create database");
        }


    }

}

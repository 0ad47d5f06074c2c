// Stand-in for Google Play services' SettingsClient (play-services-location), which needs the
// Play services app that this host lacks: the settings check answers from the device's own
// LocationManager and delivers its answer later on the main thread.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final Activity activity;

    SettingsClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Succeeds when the GPS provider is on; otherwise fails with RESOLUTION_REQUIRED, whose
     * resolution opens the location settings, or with SETTINGS_CHANGE_UNAVAILABLE when the
     * device has no GPS provider at all.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return new CheckTask(null, new ApiException(
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "no GPS provider on this device"));
        }
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return new CheckTask(new LocationSettingsResponse(), null);
        }
        return new CheckTask(null, new ResolvableApiException(
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "GPS is off",
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }

    /**
     * The answer is known when the task is made; each listener is called with it in a later
     * turn of the main thread, unless the listener's activity is gone by then.
     */
    private static class CheckTask extends Task<LocationSettingsResponse> {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final LocationSettingsResponse response;
        private final Exception failure;

        CheckTask(LocationSettingsResponse response, Exception failure) {
            this.response = response;
            this.failure = failure;
        }

        @Override
        public Task<LocationSettingsResponse> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super LocationSettingsResponse> listener) {
            if (failure == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isDestroyed()) {
                            listener.onSuccess(response);
                        }
                    }
                });
            }
            return this;
        }

        @Override
        public Task<LocationSettingsResponse> addOnFailureListener(final Activity activity, final OnFailureListener listener) {
            if (failure != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isDestroyed()) {
                            listener.onFailure(failure);
                        }
                    }
                });
            }
            return this;
        }
    }
}

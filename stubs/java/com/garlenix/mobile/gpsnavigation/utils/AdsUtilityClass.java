// Stand-in for the app's wrapper around the AdMob ad service, which is not rebuilt here: it
// serves no ad, so the layouts handed to it stay empty.
package com.garlenix.mobile.gpsnavigation.utils;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdsUtilityClass {

    public static void admobBannerCall(Activity activity, LinearLayout layout) {
    }

    public static void admobBannerLargeCall(Activity activity, LinearLayout layout) {
    }

    public static void InterstitialAdmob(Activity activity) {
    }
}

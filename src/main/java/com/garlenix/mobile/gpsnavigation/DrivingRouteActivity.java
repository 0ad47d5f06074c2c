/*
 * Shows Google Maps pages in a WebView with a progress bar, and sends map links either to the
 * Google Maps app or to this screen. onCreate loads a place search when
 * CustomAdapter.emergencyclick is set, and the maps home page otherwise. setWebView may then
 * replace that page with an https Google URL passed as an extra, keep every followed link inside
 * the WebView, and grant geolocation only to https google.com origins. openMapsLink hands a
 * decoded link to the Maps app when it can take it, and to openFallbackLink otherwise, which
 * starts this activity with the URL as the extra.
 */
package com.garlenix.mobile.gpsnavigation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garlenix.mobile.gpsnavigation.configuration.CustomAdapter;

import java.util.Locale;

public class DrivingRouteActivity extends Activity {


    /**
     * This screen's WebView, which the lifecycle methods below act on.
     */
    public WebView mapWebView;
    public ProgressBar progressBar;


    /**
     * Looks up the platform's status_bar_height dimension by name; returns 0 when it is missing or
     * the lookup throws.
     */
    public int getStatusBarHeight() {
        try {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    @Override
    public void onBackPressed() {

        // Back ends the screen instead of stepping back through the WebView's history.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_driving_route);
        mapWebView = (WebView) findViewById(R.id.viewWeb);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        if (CustomAdapter.emergencyclick) {
            // emgyname goes into the query as it is, without encoding.
            String url = "https://www.google.com/maps/search/?api=1&query=" + CustomAdapter.emgyname;
            mapWebView.loadUrl(url);
        } else
            mapWebView.loadUrl("https://maps.google.com/maps?");

        mapWebView.getSettings().setJavaScriptEnabled(true);
        setWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here so the search mode applies only to this screen instance and the next plain
        // start shows the home page.
        CustomAdapter.emergencyclick = false;
        if (mapWebView != null) {
            mapWebView.destroy();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapWebView != null) {
            mapWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapWebView != null) {
            mapWebView.onResume();
        }


    }

    public static void openMapsLink(Activity activity, String url) {
        Log.d("########", "openMapsLink: ");
        try {
            url = Uri.decode(url.replace("intent://maps.app.goo.gl/?link=", ""));
            if (isGoogleMapsInstalled(activity)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Restricting the intent to the Maps package makes resolveActivity null when that
                // app can't handle the URL, which leads to the fallback.
                intent.setPackage("com.google.android.apps.maps");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    // NEW_TASK together with CLEAR_TASK starts Maps in a fresh task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } else {
                    openFallbackLink(activity, url);
                }
            } else {
                openFallbackLink(activity, url);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the link in this app's own map view, which setWebView loads from the extra.
     */
    public static void openFallbackLink(Activity activity, String url) {
        Intent intent = new Intent(activity, DrivingRouteActivity.class);
        intent.putExtra("https://maps.google.com/maps?", url);
        activity.startActivity(intent);
    }

    private static boolean isGoogleMapsOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("google.com") || host.endsWith(".google.com");
    }

    public static boolean isGoogleMapsInstalled(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            // An installed but disabled Maps app counts as not installed.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void setWebView() {
        // The extra's key is the URL string itself. Only an https Google URL in the extra is
        // loaded; with none, the page that onCreate loaded stays.
        String extraUrl = getIntent().getStringExtra("https://maps.google.com/maps?");
        if (isGoogleMapsOrigin(extraUrl)) {
            mapWebView.loadUrl(extraUrl);
        }
        // Returning true after loading the URL keeps every link inside this WebView instead of
        // opening another app.
        mapWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mapWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it and sets its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

                // Grants location only to Google origins; false for retain means the answer isn't
                // remembered, so each later request asks again.
                callback.invoke(origin, isGoogleMapsOrigin(origin), false);
            }
        });

    }

    /**
     * Hides the WebView and shows the progress bar while a page loads, then reverses that when
     * loading ends; a finished page whose URL contains maps.app.goo.gl sends the WebView back one
     * page.
     */
    public class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            /** Short map links navigate back */
            if (url.contains("maps.app.goo.gl")) {
                mapWebView.goBack();
            }

            /** Once page load finished, progress bar will be gone */
            mapWebView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            /** whenever page load starts, I set progress bar into visible */
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            mapWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Only mirrors load progress into the bar; unlike the client installed by setWebView, it never
     * hides the bar at 100.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            /** I set progress value here from 0 to 100 */
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * The constructor does not keep its activity argument; the prompt answer uses the same
     * Google-origin check as the client in setWebView.
     */
    public class GeolocationChromeClient extends WebChromeClient {
        public GeolocationChromeClient(DrivingRouteActivity activity) {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);

            /** Geolocation permission will be required to run geo location query */
            callback.invoke(origin, isGoogleMapsOrigin(origin), false);
        }
    }
}

/*
 * Shows a Google Maps page in an embedded WebView where the user picks a travel mode, types or
 * dictates a start and a destination, and then loads a Maps directions URL for them. onCreate
 * binds the views, loads the first page through setWebView and selects driving. onClick switches
 * the mode and icon tints, starts speech recognition for either address field, or hides the top
 * bars and keyboard and calls openDirections. onActivityResult uses the request code to choose
 * which field gets the spoken text. The static webView field set in onCreate is what the static
 * openDirections loads into.
 */
package com.garlenix.mobile.gpsnavigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class RouteFinderActivity extends Activity implements View.OnClickListener {

    /**
     * Four of these are the travel-mode buttons handled in onClick; topbar is hidden once a route
     * is requested and again on back.
     */
    LinearLayout car_layout, walk_layout,bike_layout,bus_layout,topbar;
    /**
     * Static so the static openDirections can load into it; it holds the WebView of the most
     * recently created instance until that instance is destroyed.
     */
    public static WebView  webView;
    public ProgressBar progressBar;
    public EditText startingAddress, destinationAddress;
    public ImageView iv_starting_voice,iv_find;
    public ImageView iv_destination_voice;
    Toolbar toolbar;
    /**
     * Sent unchanged (lower-cased) as the travelmode query parameter; onCreate and onClick set it
     * only to "driving", "walking", "transit" or "bicycling".
     */
    public String travelMode="driving";

    /**
     * These codes tell onActivityResult which address field the recognized speech belongs to.
     */
    final static int REQUEST_CODE_START_ADDRESS = 101;
    final static int REQUEST_CODE_DESTINATION_ADDRESS = 102;

    /**
     * Tints an ImageView through a color filter and a TextView through its text color; any other
     * view type is left as it is.
     */
    public final void highlightView(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(getResources().getColor(R.color.colorThemeLight));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.colorThemeLight));
        }
    }

    public final void resetViewColor(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(getResources().getColor(R.color.colorWhite));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed recognition returns a non-OK result or no data, and both fields
        // are then left untouched.
        if (data != null && resultCode == RESULT_OK) {
            ArrayList<String> voiceInText = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first candidate is used; an empty list or an unknown request code changes
            // nothing.
            if (voiceInText != null && voiceInText.size() > 0) {
                switch (requestCode) {
                    case REQUEST_CODE_START_ADDRESS:
                        startingAddress.setText(voiceInText.get(0));
                        // Puts the cursor after the inserted text.
                        startingAddress.setSelection(startingAddress.length());
                        break;
                    case REQUEST_CODE_DESTINATION_ADDRESS:
                        destinationAddress.setText(voiceInText.get(0));
                        destinationAddress.setSelection(destinationAddress.length());
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_finder);

        // Each new instance replaces the static reference, so openDirections always targets the
        // most recently created activity.
        webView = (WebView) findViewById(R.id.viewWeb);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        car_layout = (LinearLayout) findViewById(R.id.car_layout);
        walk_layout = (LinearLayout) findViewById(R.id.walk_layout);
        bike_layout = (LinearLayout) findViewById(R.id.bike_layout);
        bus_layout = (LinearLayout) findViewById(R.id.bus_layout);
        topbar= (LinearLayout) findViewById(R.id.topbar);
        iv_find = (ImageView) findViewById(R.id.iv_find);
        startingAddress = (EditText) findViewById(R.id.et_starting_address);
        destinationAddress = (EditText) findViewById(R.id.et_destination_address);
        iv_starting_voice = (ImageView) findViewById(R.id.iv_starting_voice);
        iv_destination_voice = (ImageView) findViewById(R.id.iv_destination_voice);

        // JavaScript is turned on before setWebView loads the Maps page.
        webView.getSettings().setJavaScriptEnabled(true);

        setWebView();

        car_layout.setOnClickListener(this);
        walk_layout.setOnClickListener(this);
        bike_layout.setOnClickListener(this);
        bus_layout.setOnClickListener(this);
        iv_starting_voice.setOnClickListener(this);
        iv_destination_voice.setOnClickListener(this);
        iv_find.setOnClickListener(this);

        // Same state as the car case in onClick, so the screen opens with driving selected and
        // only the car icon highlighted.
        travelMode="driving";
        highlightView(findViewById(R.id.iv_car));
        resetViewColor(findViewById(R.id.iv_walk));
        resetViewColor(findViewById(R.id.iv_bus));
        resetViewColor(findViewById(R.id.iv_bike));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only when it still holds this instance's WebView, so destroying an
        // older instance leaves a newer one's reference in place.
        if (webView == findViewById(R.id.viewWeb)) {
            webView = null;
        }
    }


    /**
     * Builds a directions URL and loads it into the static webView. For example, "A St", "B" and
     * "Driving" give origin=A%20St&destination=B&travelmode=driving. Any exception, including one
     * from a null webView, is caught and nothing is loaded.
     */
    public static void openDirections(Activity act, String sourceAddress, String destinationAddress, String travelMode) {
        Log.d("*******", "START: "+sourceAddress + " END: "+destinationAddress+"MODE: "+travelMode );
        try {
            String uri = "https://www.google.com/maps/dir/?api=1&" +
                    "origin=" + encodeQueryParam(sourceAddress) +
                    "&destination=" + encodeQueryParam(destinationAddress) +
                    "&travelmode=" + travelMode.toLowerCase();

            webView.loadUrl(uri);

        } catch (Exception e) {
        }

    }

    /**
     * True only when the Maps package exists on the device and is enabled; a NameNotFoundException
     * gives false.
     */
    public static boolean isGoogleMapsInstalled(Activity act) {
        try {
            ApplicationInfo info = act.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uri.encode percent-encodes everything except letters, digits and a few unreserved marks, so
     * "5th & Main" becomes "5th%20%26%20Main". If encoding throws, the raw value is returned.
     */
    public static String encodeQueryParam(String value) {
        try {
            return Uri.encode(value);
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.iv_find:
                // Both fields must have text other than whitespace; the trim is used only for this
                // check, and the untrimmed text is sent.
                if(!TextUtils.isEmpty(startingAddress.getText().toString().trim()) &&
                        !TextUtils.isEmpty(destinationAddress.getText().toString().trim())){
                    String start  =startingAddress.getText().toString();
                    String end =destinationAddress.getText().toString();
                    // Hides the address bar and toolbar so the directions page gets the screen.
                    topbar.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                    // The destination field's window token is used to close the soft keyboard.
                    hideKeyboard(this ,destinationAddress);

                    openDirections(this ,start, end, travelMode);

                }
                else {
                    Toast.makeText(this, "Fill the field first.",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.car_layout:
                travelMode ="driving";
                highlightView(findViewById(R.id.iv_car));
                resetViewColor(findViewById(R.id.iv_walk));
                resetViewColor(findViewById(R.id.iv_bus));
                resetViewColor(findViewById(R.id.iv_bike));
                break;
            case R.id.walk_layout:
                travelMode ="walking";
                highlightView(findViewById(R.id.iv_walk));
                resetViewColor(findViewById(R.id.iv_car));
                resetViewColor(findViewById(R.id.iv_bus));
                resetViewColor(findViewById(R.id.iv_bike));
                break;
            case R.id.bus_layout:
                travelMode ="transit";
                highlightView(findViewById(R.id.iv_bus));
                resetViewColor(findViewById(R.id.iv_walk));
                resetViewColor(findViewById(R.id.iv_car));
                resetViewColor(findViewById(R.id.iv_bike));
                break;
            case R.id.bike_layout:
                travelMode ="bicycling";
                highlightView(findViewById(R.id.iv_bike));
                resetViewColor(findViewById(R.id.iv_walk));
                resetViewColor(findViewById(R.id.iv_car));
                resetViewColor(findViewById(R.id.iv_bus));
                break;

            case R.id.iv_starting_voice:
                // The free-form model accepts arbitrary speech such as street addresses.
                intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                try {
                    startActivityForResult(intent, REQUEST_CODE_START_ADDRESS);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(this, "Oops! Your device doesn't support Speech to Text",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_destination_voice:
                intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                try {
                    startActivityForResult(intent, REQUEST_CODE_DESTINATION_ADDRESS);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(this, "Oops! Your device doesn't support Speech to Text",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Asks the input method service to hide the keyboard for the field's window; a missing service
     * or any exception is ignored.
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    private void setWebView() {
        // The extra's key is the URL string itself; with no extra that plain Maps page is loaded.
        String extraUrl = getIntent().getStringExtra("https://maps.google.com/maps?");
        // The same URL is also the default, so an intent without that extra opens the plain Maps
        // page.
        webView.loadUrl(extraUrl != null ? extraUrl : "https://maps.google.com/maps?");
        webView.setWebViewClient(new WebViewClient() {
            // Every link is loaded in this WebView and true is returned, so navigation never
            // leaves the app; a null URL just stops the navigation.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    view.loadUrl(url);
                }

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                super.onProgressChanged(view, progress);

                // Progress runs 0 to 100: the bar shows the current value until the page reports
                // 100, then hides.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);

                }
            }


            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grant geolocation access to the maps page only, without remembering it
                callback.invoke(origin, isMapsOrigin(origin), false);
            }
        });

    }

    private static boolean isMapsOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri uri = Uri.parse(origin);
        String host = uri.getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null
                && (host.equalsIgnoreCase("www.google.com") || host.equalsIgnoreCase("maps.google.com"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the bars, map and progress bar, then finishes the activity.
        topbar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        finish();
    }
}

package com.garlenix.mobile.gpsnavigation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the compass, speedometer and saved places screens.
 */
public class BaseActivity extends AppCompatActivity {
}

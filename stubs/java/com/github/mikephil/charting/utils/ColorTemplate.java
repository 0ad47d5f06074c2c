// Stand-in for MPAndroidChart's ColorTemplate (com.github.PhilJay:MPAndroidChart), which no
// registry serves: a small pastel palette under the name the app uses.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 250, 150), Color.rgb(250, 240, 150), Color.rgb(250, 200, 150),
            Color.rgb(150, 220, 250), Color.rgb(250, 150, 170)
    };
}

// Stand-in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart), which no registry
// serves: stores the settings the app makes; the chart draws a plain bottom axis line.
package com.github.mikephil.charting.components;

/**
 * Every setter only stores its value, and the LineChart stub never reads these fields, so labels,
 * grid lines and position leave the drawing unchanged, unlike the library.
 */
public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private boolean enabled = true;
    private int textColor;
    private boolean drawGridLines = true;
    private boolean avoidFirstLastClipping;
    private boolean granularityEnabled;
    private float gridLineWidth = 1f;
    private int axisLineColor;
    private float axisLineWidth = 1f;
    private boolean drawLabels = true;
    private XAxisPosition position;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}

// Stand-in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart), which no registry
// serves: keeps the axis minimum and limit lines the chart draws; style setters only store values.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis {

    public enum AxisDependency {
        LEFT
    }

    private final List<LimitLine> limitLines = new ArrayList<>();
    /**
     * Defaults to 0, and the chart always uses it as the bottom of the plot; the library instead
     * derives the minimum from the data unless one is set.
     */
    private float axisMinimum;
    private boolean enabled = true;
    private int textColor;
    private boolean drawGridLines = true;
    private int axisLineColor;
    private float axisLineWidth = 1f;
    private boolean drawLimitLinesBehindData;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }
}

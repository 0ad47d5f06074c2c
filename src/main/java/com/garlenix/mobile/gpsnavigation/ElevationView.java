/*
 * Draws an elevation profile as a filled line graph, with the lowest and highest values labelled
 * on the left. setElevationData stores the samples. draw scans them for their range and converts
 * the labels to feet when MeasurementActivity.metric is false. It then spreads the samples evenly
 * across the width and places each one by its share of the range up the height. Nothing is drawn
 * while no data has been set.
 */
package com.garlenix.mobile.gpsnavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ElevationView extends View {

    private final Paint fillPaint;
    private final Paint paint;
    private final Paint strokePaint;
    private float[] elevations;

    public ElevationView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        // paint draws the axis and labels, fillPaint is a translucent grey (alpha 32 of 255) for
        // the area under the line, and strokePaint outlines it.
        paint = new Paint();
        paint.setTextSize(28);
        paint.setStrokeWidth(2.0f);
        paint.setColor(Color.BLACK);
        fillPaint = new Paint();
        fillPaint.setColor(Color.argb(32, 128, 128, 128));
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(2.0f);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setElevationData(final float[] elevations) {
        this.elevations = elevations;
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        if (this.elevations == null) {
            return;
        }

        float maxEle, minEle;
        // A plain else-if is enough: once min and max start at the first sample, no value can both
        // lower the min and raise the max.
        maxEle = minEle = this.elevations[0];
        for (float elevation : elevations) {
            if (elevation < minEle) {
                minEle = elevation;
            } else if (elevation > maxEle) {
                maxEle = elevation;
            }
        }

        // Feet come from metres divided by 0.3048, then truncated, e.g. 100 m gives 328.
        String minStr = String.valueOf( (int) ( MeasurementActivity.metric ? minEle : (minEle / 0.3048f)));
        String maxStr = String.valueOf( (int) ( MeasurementActivity.metric ? maxEle : (maxEle / 0.3048f)));

        Rect bounds = new Rect();
        paint.getTextBounds(minStr, 0, minStr.length(), bounds);
        int width1 = bounds.width();
        paint.getTextBounds(maxStr, 0, maxStr.length(), bounds);
        int width2 = bounds.width();
        // The left margin fits the wider label plus 5 px, so the axis line sits to the right of
        // both labels.
        int offsetLeft = Math.max(width1, width2) + this.getPaddingLeft() + 5;

        int width = this.getWidth();
        int height = this.getHeight();

        canvas.drawLine(offsetLeft, this.getPaddingTop(),
                offsetLeft, height - this.getPaddingBottom(), paint);
        canvas.drawText(minStr, this.getPaddingLeft(), height - this.getPaddingBottom(), paint);
        canvas.drawText(maxStr, this.getPaddingLeft(),
                this.getPaddingTop() + bounds.height(), paint);

        final int usableWidth = width - offsetLeft - this.getPaddingRight();
        final int usableHeight = height - this.getPaddingBottom() - this.getPaddingTop();

        // Equal samples leave no range to scale by: widen it by 1 each way so the flat profile
        // runs across the middle. The labels above keep the real values.
        if (maxEle == minEle) {
            minEle -= 1;
            maxEle += 1;
        }

        final Path path = new Path();
        // Maps min to the bottom and max to the top: with min 100, max 200, usableHeight 400 and
        // top padding 10, a sample of 150 lands at 400 - 0.5 * 400 + 10 = 210.
        path.moveTo(offsetLeft,
                usableHeight - ((this.elevations[0] - minEle) / (maxEle - minEle)) * usableHeight
                        + this.getPaddingTop());
        for (int i=1; i < this.elevations.length; i++) {
            // i / (n - 1) spreads samples from the axis to the right edge: with 5 samples and
            // usableWidth 400, sample 2 sits 200 px right of the axis.
            path.lineTo(offsetLeft + ((float) i / (this.elevations.length - 1)) * usableWidth,
                    usableHeight - ((this.elevations[i] - minEle) / (maxEle - minEle)) * usableHeight
                            + this.getPaddingTop());
        }
        // The last three points run along the bottom edge and back up to the first sample, so the
        // fill covers the area under the line.
        path.lineTo(offsetLeft + usableWidth, height - this.getPaddingBottom());
        path.lineTo(offsetLeft, height - this.getPaddingBottom());
        path.lineTo(offsetLeft,
                usableHeight - ((this.elevations[0] - minEle) / (maxEle - minEle)) * usableHeight
                        + this.getPaddingTop());
        // The fill is drawn first so the outline stays on top of it.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }


}

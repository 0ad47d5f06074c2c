// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart), which no registry
// serves: draws each data set as a line, the left axis limit lines, and a window of the x range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private static final float PADDING = 16f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint limitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float visibleXRangeMaximum;
    private float viewX;
    private boolean touchEnabled = true;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint.setColor(Color.LTGRAY);
        limitPaint.setColor(Color.RED);
        limitPaint.setTextSize(24f);
        linePaint.setColor(Color.YELLOW);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
    }

    /**
     * This stub never draws the description or the legend, whatever is set on them; the library
     * draws both.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * The right axis is kept only so callers can configure it; onDraw never reads it.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * This flag and the three below are only stored: the stub handles no touch, drag or zoom and
     * draws no grid background, while the library's chart acts on them.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clearValues() {
        if (data != null) {
            for (int i = 0; i < data.getDataSetCount(); i++) {
                data.getDataSetByIndex(i).clear();
            }
        }
        viewX = 0f;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = PADDING;
        float top = PADDING;
        float right = getWidth() - PADDING;
        float bottom = getHeight() - PADDING;
        if (right <= left || bottom <= top) {
            return;
        }

        // y runs from the axis minimum to the highest value or limit line, plus 10% headroom.
        float yMin = axisLeft.getAxisMinimum();
        float yMax = yMin;
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        if (data != null) {
            for (int i = 0; i < data.getDataSetCount(); i++) {
                ILineDataSet set = data.getDataSetByIndex(i);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            yMax = Math.max(yMax, line.getLimit());
        }
        yMax = yMax <= yMin ? yMin + 1f : yMax + (yMax - yMin) * 0.1f;
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 0f;
        }

        // Show at most visibleXRangeMaximum of x, starting at viewX but never past the last entry.
        float fromX = xMin;
        float toX = xMax;
        if (visibleXRangeMaximum > 0f && xMax - xMin > visibleXRangeMaximum) {
            fromX = Math.max(xMin, Math.min(viewX, xMax - visibleXRangeMaximum));
            toX = fromX + visibleXRangeMaximum;
        }
        if (toX <= fromX) {
            toX = fromX + 1f;
        }
        float scaleX = (right - left) / (toX - fromX);
        float scaleY = (bottom - top) / (yMax - yMin);

        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);

        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = bottom - (line.getLimit() - yMin) * scaleY;
            canvas.drawLine(left, y, right, y, limitPaint);
            if (line.getLabel() != null) {
                float textWidth = limitPaint.measureText(line.getLabel());
                canvas.drawText(line.getLabel(), right - textWidth, y - 4f, limitPaint);
            }
        }

        if (data == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // Every set is drawn as a plain polyline with the same yellow 2-pixel paint and scaled to
        // the left axis, ignoring the set's colors, width, circles, values and axis dependency,
        // all of which the library honours.
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = left + (e.getX() - fromX) * scaleX;
                float y = bottom - (e.getY() - yMin) * scaleY;
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }
        canvas.restore();
    }
}

// Stand-in for DeluxeSpeedView of SpeedView (com.github.anastr:speedviewlib), which no registry
// serves: a gauge arc with a needle and the speed number, no animation.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DeluxeSpeedView extends View {

    /**
     * Fixed at 100 with no setter, so any speed above 100 pins the needle and arc at the end of
     * the scale; the library lets the maximum be changed with setMaxSpeed.
     */
    private static final float MAX_SPEED = 100f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float speed;

    public DeluxeSpeedView(Context context) {
        this(context, null);
    }

    /**
     * attrs only goes to View here, so none of the library's gauge attributes set in a layout are
     * read.
     */
    public DeluxeSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        facePaint.setColor(Color.rgb(33, 33, 33));
        arcPaint.setStyle(Paint.Style.STROKE);
        needlePaint.setColor(Color.RED);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 12f;
        float radius = size / 2f - stroke;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float fraction = Math.max(0f, Math.min(1f, speed / MAX_SPEED));

        canvas.drawCircle(cx, cy, size / 2f, facePaint);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.GRAY);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.CYAN);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * fraction, false, arcPaint);

        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * fraction);
        float needle = radius - stroke;
        needlePaint.setStrokeWidth(stroke / 3f);
        canvas.drawLine(cx, cy, cx + (float) (needle * Math.cos(angle)),
                cy + (float) (needle * Math.sin(angle)), needlePaint);

        textPaint.setTextSize(size / 6f);
        canvas.drawText(String.valueOf(Math.round(speed)), cx, cy + radius * 0.6f, textPaint);
    }
}

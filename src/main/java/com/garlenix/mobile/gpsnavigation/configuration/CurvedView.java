/*
 * A LinearLayout that paints a white filled shape behind its children: onSizeChanged rebuilds a
 * Path from the new width, with a downward curved notch centred on the top edge plus a rounded
 * rectangle covering the view, and onDraw fills that path. The Point fields hold the curve's
 * anchor and control points.
 */
package com.garlenix.mobile.gpsnavigation.configuration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CurvedView extends LinearLayout {

    public Point startPoint = new Point(), centerPoint = new Point(),
            startControlPoint = new Point(), centerLeftControlPoint = new Point(),
            centerRightPoint = new Point(), endPoint = new Point(),
            centerRightControlPoint = new Point(), endControlPoint = new Point();

    public Path path;
    public Paint paint;

    public CurvedView(Context context) {
        super(context);
        initView();
    }

    public CurvedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CurvedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // the notch diameter is shrunk more on screens wider than 1000px
        int diameter = w / 4;
        // For w = 800: diameter = 200 - 10 = 190 and r = 95, so the notch runs from x = 179 to x =
        // 621 and dips to y = 95 + 23 = 118.
        diameter = (w > 1000) ? diameter - 30 : diameter - 10;
        int r = diameter / 2;
        startPoint.set(w / 2 - 2 * r - r / 3, 0);
        centerPoint.set(w / 2, r + r / 4);
        // This makes both names refer to one Point object, so the second curve starts exactly
        // where the first ends.
        centerRightPoint = centerPoint; //centerRightPoint used as endPoint of first curve
        endPoint.set(w / 2 + 2 * r + r / 3, 0);

        startControlPoint.set(startPoint.x + r + r / 4, startPoint.y);
        // Each inner control point sits r from the centre at the notch's depth, which flattens the
        // bottom of the dip.
        centerLeftControlPoint.set(centerPoint.x - 2 * r + r, centerPoint.y);
        centerRightControlPoint.set(centerRightPoint.x + 2 * r - r, centerRightPoint.y);
        endControlPoint.set(endPoint.x - (r + r / 4), endPoint.y);

        path.reset();
        path.moveTo(0, 0);
        path.lineTo(startPoint.x, startPoint.y);
        path.cubicTo(startControlPoint.x, startControlPoint.y, centerLeftControlPoint.x,
                centerLeftControlPoint.y, centerPoint.x, centerPoint.y);
        path.cubicTo(centerRightControlPoint.x, centerRightControlPoint.y, endControlPoint.x,
                endControlPoint.y, endPoint.x, endPoint.y);
        // The rounded rectangle is a separate contour spanning the whole view with 50px corner
        // radii; the reset above keeps repeated size changes from stacking contours.
        path.addRoundRect(new RectF(0, 0, w, h), 50, 50, Path.Direction.CW);
        path.close();
    }


}

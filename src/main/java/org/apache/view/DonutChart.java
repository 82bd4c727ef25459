/*
 * Custom view that draws a full dark grey ring, a coloured arc growing clockwise from the top, and
 * the number centred inside. setValue clamps the value and redraws.
 */
package org.apache.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ValueEntry;

/**
 * A ring showing a percentage (0-100): the filled part of the ring and the number in its middle.
 */
public class DonutChart extends View {

    private final ValueEntry entry = new ValueEntry(0, 14);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DonutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(entry.getTextColor());
        textPaint.setTextSize(entry.getSize() * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValue(int percent) {
        // Clamped to 0..100, so 150 shows as 100 and -5 shows as 0.
        entry.setValue(Math.max(0, Math.min(100, percent)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side. A 200x300 view gets a 20 px stroke and bounds
        // of 20,20,180,280, so the ring is an oval.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ringPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setColor(Color.DKGRAY);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(233, 30, 99));
        canvas.drawArc(bounds, -90, 360 * entry.getValue() / 100f, false, ringPaint);
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically on the view's middle.
        canvas.drawText((int) entry.getValue() + "%", getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}

// Replacement for SpeedView (com.github.anastr:speedviewlib, not served here): a small gauge view
// that keeps the speed it is moved to and draws it as an arc (0 to 100 km/h) with the number.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {
    private static final float MAX_SPEED = 100f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint speedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float speed;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(12 * density);
        trackPaint.setColor(Color.LTGRAY);
        speedPaint.setStyle(Paint.Style.STROKE);
        speedPaint.setStrokeWidth(12 * density);
        speedPaint.setColor(Color.rgb(0x00, 0x96, 0x88));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
    }

    /** Moves the gauge to the speed at once. */
    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    /** Moves the gauge to the speed; there is no animation here, so the duration is not used. */
    public void speedTo(float speed, long moveDuration) {
        speedTo(speed);
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcBounds.set(left, top, left + size, top + size);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        float fraction = Math.max(0f, Math.min(1f, speed / MAX_SPEED));
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * fraction, false, speedPaint);
        canvas.drawText(Math.round(speed) + " Km/h", getWidth() / 2f,
                getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
    }
}

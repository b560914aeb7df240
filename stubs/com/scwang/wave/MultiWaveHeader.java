/*
 * Stand-in for the MultiWaveHeader view of com.scwang.wave, which no registry reachable here
 * serves. It paints one still wave band, filled with a gradient from the start colour to the close
 * colour at the given angle, with waves of the given height. It does not animate, so isRunning()
 * answers false and the velocity is ignored.
 */
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class MultiWaveHeader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress = 1;
    private int gradientAngle = 45, waveHeight = 40, startColor, closeColor;

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVelocity(float velocity) {
    }

    /** The share of the view's height that the band fills, from 0 to 1. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public boolean isRunning() {
        return false;
    }

    public void setGradientAngle(int gradientAngle) {
        this.gradientAngle = gradientAngle;
        invalidate();
    }

    /** The height of the waves in dp. */
    public void setWaveHeight(int waveHeight) {
        this.waveHeight = waveHeight;
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setCloseColor(int closeColor) {
        this.closeColor = closeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float amplitude = waveHeight * getResources().getDisplayMetrics().density / 2;
        float base = Math.max(getHeight() * progress - amplitude, amplitude);
        double angle = Math.toRadians(gradientAngle);
        paint.setShader(new LinearGradient(0, 0, (float) (width * Math.cos(angle)),
                (float) (getHeight() * Math.sin(angle)), startColor, closeColor, Shader.TileMode.CLAMP));

        path.reset();
        path.moveTo(0, 0);
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, base + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(width, 1)));
        }
        path.lineTo(width, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}

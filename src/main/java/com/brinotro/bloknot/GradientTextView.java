/*
 * TextView whose glyphs are painted with a linear gradient from colorStart at the top-left corner
 * to colorEnd at the bottom-right. The shader is rebuilt in onLayout whenever the view's bounds
 * change, so the gradient always spans the current size; CLAMP keeps the end colors beyond the
 * gradient line.
 */
package com.brinotro.bloknot;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class GradientTextView extends TextView {
    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // When the layout is unchanged, the shader built earlier is kept.
        if (changed) {
            TextPaint paint = getPaint();

            int colorStart = ContextCompat.getColor(getContext(),R.color.colorStart);
            int colorEnd = ContextCompat.getColor(getContext(), R.color.colorEnd);

            // The gradient runs along the view's diagonal, from 0,0 to the current width and
            // height.
            LinearGradient linGrad = new LinearGradient(0, 0, getWidth(), getHeight(),
                    colorStart,
                    colorEnd,
                    Shader.TileMode.CLAMP);
            paint.setShader(linGrad);
        }
    }

}

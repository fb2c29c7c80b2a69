/*
 * TextView that paints its glyphs with a top-left to bottom-right linear gradient between the blue
 * color resources colorStartBlue and colorEndBlue. The shader is rebuilt in onLayout only when the
 * bounds change, so it always spans the view's current size, and CLAMP keeps the end colors past
 * the gradient ends.
 */
package com.brinotro.bloknot;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class GradientTextViewBlue extends TextView {
    public GradientTextViewBlue(Context context) {
        super(context);
    }

    public GradientTextViewBlue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextViewBlue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An unchanged layout keeps the shader built earlier.
        if (changed) {
            TextPaint paint = getPaint();

            int colorStart = ContextCompat.getColor(getContext(),R.color.colorStartBlue);
            int colorEnd = ContextCompat.getColor(getContext(), R.color.colorEndBlue);

            LinearGradient linGrad = new LinearGradient(0, 0, getWidth(), getHeight(),
                    colorStart,
                    colorEnd,
                    Shader.TileMode.CLAMP);
            paint.setShader(linGrad);
        }
    }

}

/*
 * A view that paints nothing of its own and records its laid-out width and height in
 * onSizeChanged, so other code can read them through getDimension. Before the first layout, both
 * values are 0.
 */
package com.telvano.mastermindgame.modele.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class DimensionTool extends View {

    private int viewWidth;
    private int viewHeight;

    public DimensionTool(Context context) {
        super(context);
    }

    public DimensionTool(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DimensionTool(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public int[] getDimension() {
        // Returns a new array of width and height on every call.
        return new int[] {viewWidth, viewHeight};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}

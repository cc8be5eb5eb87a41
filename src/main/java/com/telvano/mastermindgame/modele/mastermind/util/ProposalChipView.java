/*
 * Draws one chip of a proposal as the tinted drw_background drawable, adding a two-tone ring
 * around it when the chip is selected. onSizeChanged stores a square drawing side equal to the
 * smaller view dimension, plus the view height, and onDraw centers that square vertically.
 * setColor and setSelected only store state and call invalidate, so every visual change is painted
 * by the next onDraw.
 */
package com.telvano.mastermindgame.modele.mastermind.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telvano.mastermindgame.R;

public class ProposalChipView extends View {

    private boolean selected;
    /**
     * Holds a color resource id, not an ARGB value; onDraw resolves it through
     * getResources().getColor each time it paints.
     */
    private int color;
    private int canvasWidth;
    private int canvasHeight;
    private int viewHeight;


    public ProposalChipView(Context context) {
        super(context);
        init();
    }

    public ProposalChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProposalChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // An unset chip starts with the empty-chip color resource, so a chip with no color still
        // draws.
        color = R.color.chip_empty;
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable circle = ContextCompat.getDrawable(getContext(), R.drawable.drw_background);

        // When selected, three layers are painted: the full square in the opposite background
        // color, a square inset by 8 in the background color, then the chip color inset by 12
        // (drawn at the end). This leaves an 8 px outer ring and a 4 px gap.
        if (selected) {
            circle.setTint(getResources().getColor(R.color.background_opposite));
            // (viewHeight - canvasHeight) / 2 centers the square vertically; a 100x140 view gives
            // a 100 side and an offset of 20, so the bounds run from 0 to 100 across and 20 to 120
            // down.
            circle.setBounds(0, (viewHeight - canvasHeight) / 2, canvasWidth, canvasHeight + (viewHeight - canvasHeight) / 2);
            circle.draw(canvas);
            circle.setTint(getResources().getColor(R.color.background));
            circle.setBounds(8, 8 + (viewHeight - canvasHeight) / 2, canvasWidth - 8, canvasHeight + (viewHeight - canvasHeight) / 2 - 8);
            circle.draw(canvas);
            circle.setTint(getResources().getColor(color));
            circle.setBounds(12, 12 + (viewHeight - canvasHeight) / 2, canvasWidth - 12, canvasHeight + (viewHeight - canvasHeight) / 2 - 12);
        } else {
            circle.setTint(getResources().getColor(color));
            circle.setBounds(4, 4 + (viewHeight - canvasHeight) / 2, canvasWidth - 4, canvasHeight + (viewHeight - canvasHeight) / 2 - 4);
        }

        // This single draw paints the chip color for both branches.
        circle.draw(canvas);
    }



    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        this.invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        this.invalidate();
    }

    @Override
    public boolean isSelected() { return selected; }
    public int getColor() { return color; }




    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        canvasWidth = Math.min(w, h);
        // The chip area is kept square so a view of either shape still draws a circle.
        canvasHeight = Math.min(h, w);
        viewHeight = h;
    }




}

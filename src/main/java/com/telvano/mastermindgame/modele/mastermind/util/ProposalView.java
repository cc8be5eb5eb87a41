/*
 * Paints one board row from a MastermindProposal: a background, a numbered badge at the left, a
 * 2x2 grid of feedback indicators at the right, and four proposal chips between them. setProposal
 * and setNumber store state and invalidate. onSizeChanged fixes the row height at one fifth of the
 * width, and onDraw recomputes all geometry from those two sizes on every pass. A null proposal is
 * replaced by a new MastermindProposal at draw time, and a proposal flagged as the solution shows
 * the number 0.
 */
package com.telvano.mastermindgame.modele.mastermind.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telvano.mastermindgame.R;
import com.telvano.mastermindgame.modele.mastermind.java.MastermindProposal;

import java.util.ArrayList;
import java.util.List;

public class ProposalView extends View {

    private MastermindProposal proposal;
    private int number;

    private int viewWidth;
    private int viewHeight;
    /**
     * padding, chipSize and chipPadding are recomputed inside onDraw; between draws they only keep
     * the last values.
     */
    private int padding;
    private int chipSize;

    private int chipPadding;


    public ProposalView(Context context) {
        super(context);
    }

    public ProposalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProposalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (proposal == null) {
            proposal = new MastermindProposal();
        }

        if (proposal.isSolution()) {
            number = 0;
        }

        // Indicators are ordered as one dark green per good placement, then one green per good
        // color, then white until there are four. For example, 1 placement and 2 colors give dark
        // green, green, green, white.
        List<Integer> colorIndicatorsList = new ArrayList<>();

        for (int i = 0; i < proposal.getGoodPlacement(); i++) {
            colorIndicatorsList.add(R.color.chip_indicator_dark_green);
        }

        for (int i = 0; i < proposal.getGoodColor(); i++) {
            colorIndicatorsList.add(R.color.chip_indicator_green);
        }

        while (colorIndicatorsList.size() < 4) {
            colorIndicatorsList.add(R.color.chip_indicator_white);
        }

        // Only the first four entries are copied, so the grid always shows exactly four
        // indicators.
        int[] colorsIndicator = new int[4];
        for (int i = 0; i < 4; i++) {
            colorsIndicator[i] = colorIndicatorsList.get(i);
        }

        /* Background Rectangular */
        Drawable backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.drw_background);
        // A row with all four placements correct gets the answer background instead of the light
        // one.
        if (proposal.getGoodPlacement() == 4 ) {
            backgroundDrawable.setTint(getResources().getColor(R.color.background_answer));
        } else {
            backgroundDrawable.setTint(getResources().getColor(R.color.background_light));
        }
        backgroundDrawable.setBounds(0,0, viewWidth, viewHeight);
        backgroundDrawable.draw(canvas);

        // Padding is 9% of the height; a 500-wide view gives a height of 100 and a padding of 9.
        padding = (int) (viewHeight * 0.18 / 2);

        /* Number */
        Drawable drawableCircle = ContextCompat.getDrawable(getContext(), R.drawable.drw_background);
        drawableCircle.setTint(getResources().getColor(R.color.background));
        // The badge is a square at the left whose side is the height minus twice the padding, so
        // it spans 9 to 91 in the example.
        drawableCircle.setBounds(padding, padding, viewHeight - padding, viewHeight - padding);
        drawableCircle.draw(canvas);

        Paint textPaint = new Paint();
        // The text size is the badge side divided by 1.8, so 82 / 1.8 gives about 45.6.
        textPaint.setTextSize((float) ((drawableCircle.getBounds().bottom - drawableCircle.getBounds().top) / 1.8));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.h1));
        textPaint.setTypeface(Typeface.create(getResources().getFont(R.font.poppins_bold), Typeface.NORMAL));
        // With CENTER alignment, x is the badge center, and adding a third of the text size to the
        // baseline roughly centers the digits vertically.
        canvas.drawText(number + "", viewHeight/2, viewHeight/2 + textPaint.getTextSize()/3, textPaint);

        /* Colors indicator */
        Drawable drawableRectangle_right = ContextCompat.getDrawable(getContext(), R.drawable.drw_background);
        drawableRectangle_right.setTint(getResources().getColor(R.color.background));
        // Mirrors the badge at the right edge; for a width of 500 it spans 409 to 491 across.
        drawableRectangle_right.setBounds(viewWidth - (viewHeight - padding), padding, viewWidth - padding, viewHeight - padding);
        drawableRectangle_right.draw(canvas);

        // chipPadding briefly holds the square's side. It is then split so that a side of 82 gives
        // 27 px indicators with 9 px margins.
        chipPadding = drawableRectangle_right.getBounds().bottom - drawableRectangle_right.getBounds().top;

        chipSize = chipPadding / 3;
        chipPadding = chipPadding / 9;

        Drawable drawableColorIndicator = ContextCompat.getDrawable(getContext(), R.drawable.drw_background);

        /* 1st */
        drawableColorIndicator.setTint(getResources().getColor(colorsIndicator[0]));
        // The indicators fill the top-left, top-right, bottom-left and bottom-right corners, in
        // the same order as colorsIndicator.
        drawableColorIndicator.setBounds(drawableRectangle_right.getBounds().left + chipPadding,
                    drawableRectangle_right.getBounds().top + chipPadding,
                    drawableRectangle_right.getBounds().left + chipPadding + chipSize,
                    drawableRectangle_right.getBounds().top + chipPadding + chipSize);
        drawableColorIndicator.draw(canvas);

        /* 2nd */
        drawableColorIndicator.setTint(getResources().getColor(colorsIndicator[1]));
        drawableColorIndicator.setBounds(drawableRectangle_right.getBounds().right - chipSize - chipPadding,
                drawableRectangle_right.getBounds().top + chipPadding,
                drawableRectangle_right.getBounds().right - chipPadding,
                drawableRectangle_right.getBounds().top + chipPadding + chipSize);
        drawableColorIndicator.draw(canvas);

        /* 3rd */
        drawableColorIndicator.setTint(getResources().getColor(colorsIndicator[2]));
        drawableColorIndicator.setBounds(drawableRectangle_right.getBounds().left + chipPadding,
                drawableRectangle_right.getBounds().bottom - chipSize - chipPadding,
                drawableRectangle_right.getBounds().left + chipPadding + chipSize,
                drawableRectangle_right.getBounds().bottom - chipPadding);
        drawableColorIndicator.draw(canvas);

        /* 4th */
        drawableColorIndicator.setTint(getResources().getColor(colorsIndicator[3]));
        drawableColorIndicator.setBounds(drawableRectangle_right.getBounds().right - chipSize - chipPadding,
                drawableRectangle_right.getBounds().bottom - chipSize - chipPadding,
                drawableRectangle_right.getBounds().right - chipPadding,
                drawableRectangle_right.getBounds().bottom - chipPadding);
        drawableColorIndicator.draw(canvas);

        /* Designed proposal */
        int availableSpaceLeft = drawableRectangle_right.getBounds().left - drawableCircle.getBounds().right;
        Drawable drawableCircle_designedAnswer = getResources().getDrawable(R.drawable.drw_background);
        // If the second color entry is -1, all four chips take the plain background color.
        // Otherwise each entry indexes the palette, whose values are used as color resource ids.
        if (proposal.getColors()[1] != -1) {
            drawableCircle_designedAnswer.setTint(getResources().getColor(proposal.getColorPalette().getColors()[proposal.getColors()[0]]));
        } else {
            drawableCircle_designedAnswer.setTint(getResources().getColor(R.color.background));
        }
        // With a gap of 318, circleSize is 63. The first chip starts at 91 + 21 = 112 and spans
        // (100 - 63) / 2 = 18 to 81 vertically.
        int circleSize = availableSpaceLeft / 5;
        drawableCircle_designedAnswer.setBounds(drawableCircle.getBounds().right + circleSize/3, (backgroundDrawable.getBounds().bottom - backgroundDrawable.getBounds().top - circleSize)/2, drawableCircle.getBounds().right + circleSize/3 + circleSize, (backgroundDrawable.getBounds().bottom - backgroundDrawable.getBounds().top - circleSize)/2 + circleSize);
        drawableCircle_designedAnswer.draw(canvas);

        // Each following chip starts at the previous chip's right edge plus the gap / 45 (7 px
        // here). The bounds are read back from the same drawable, so these steps must stay in
        // order.
        drawableCircle_designedAnswer.setBounds(drawableCircle_designedAnswer.getBounds().right + availableSpaceLeft/45, (backgroundDrawable.getBounds().bottom - backgroundDrawable.getBounds().top - circleSize)/2, drawableCircle_designedAnswer.getBounds().right + availableSpaceLeft/45 + circleSize, (backgroundDrawable.getBounds().bottom - backgroundDrawable.getBounds().top - circleSize)/2 + circleSize);
        if (proposal.getColors()[1] != -1) {
            drawableCircle_designedAnswer.setTint(getResources().getColor(proposal.getColorPalette().getColors()[proposal.getColors()[1]]));
        } else {
            drawableCircle_designedAnswer.setTint(getResources().getColor(R.color.background));
        }
        drawableCircle_designedAnswer.draw(canvas);

        drawableCircle_designedAnswer.setBounds(drawableCircle_designedAnswer.getBounds().right + availableSpaceLeft/45, (backgroundDrawable.getBounds().bottom - backgroundDrawable.getBounds().top - circleSize)/2, drawableCircle_designedAnswer.getBounds().right + availableSpaceLeft/45 + circleSize, (backgroundDrawable.getBounds().bottom - backgroundDrawable.getBounds().top - circleSize)/2 + circleSize);
        if (proposal.getColors()[1] != -1) {
            drawableCircle_designedAnswer.setTint(getResources().getColor(proposal.getColorPalette().getColors()[proposal.getColors()[2]]));
        } else {
            drawableCircle_designedAnswer.setTint(getResources().getColor(R.color.background));
        }
        drawableCircle_designedAnswer.draw(canvas);

        drawableCircle_designedAnswer.setBounds(drawableCircle_designedAnswer.getBounds().right + availableSpaceLeft/45, (backgroundDrawable.getBounds().bottom - backgroundDrawable.getBounds().top - circleSize)/2, drawableCircle_designedAnswer.getBounds().right + availableSpaceLeft/45 + circleSize, (backgroundDrawable.getBounds().bottom - backgroundDrawable.getBounds().top - circleSize)/2 + circleSize);
        if (proposal.getColors()[1] != -1) {
            drawableCircle_designedAnswer.setTint(getResources().getColor(proposal.getColorPalette().getColors()[proposal.getColors()[3]]));
        } else {
            drawableCircle_designedAnswer.setTint(getResources().getColor(R.color.background));
        }
        drawableCircle_designedAnswer.draw(canvas);
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    public void setProposal(MastermindProposal proposal) {
        this.proposal = proposal;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // The height is derived from the width and the laid-out h is ignored, so the drawing
        // always assumes a 5:1 row.
        viewHeight = w / 5;



    }

}

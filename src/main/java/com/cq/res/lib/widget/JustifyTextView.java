/*
 * Draws its text by hand so that wrapped lines fill the full width. onDraw walks the lines of the
 * view's Layout, moving a shared baseline field down as it goes. Each line that wraps, and so does
 * not end in a newline, goes to drawJustifiedLine. That method spreads the unused width evenly
 * between characters, but keeps a leading indent of two spaces or two full-width spaces at its
 * natural width. Lines ending in a newline and the final line are drawn without stretching.
 */
package com.cq.res.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {

    public float baseline;
    public int availableWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void drawJustifiedLine(Canvas canvas, int lineStart, String line, float textWidth) {
        float x = getPaddingLeft();

        // Keep a two-space indentation unstretched.
        if (isIndented(lineStart, line)) {
            canvas.drawText("  ", x, baseline, getPaint());
            x += Layout.getDesiredWidth("  ", getPaint());
            // Drops the two spaces already drawn.
            line = line.substring(2);
        }

        // Draw justified.
        int numberOfGaps = line.length() - 1;
        int skip = 0;
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
            String firstTab = line.substring(0, 2);
            float desiredWidth = Layout.getDesiredWidth(firstTab, getPaint());
            canvas.drawText(firstTab, x, baseline, getPaint());
            x += desiredWidth;
            skip = 2;  // skip first 2 full-width space
        }
        // For example, an available width of 300, a measured width of 280 and an 11-character line
        // give 10 gaps, so 2 extra pixels follow each character.
        float justifySpace = (availableWidth - textWidth) / numberOfGaps;
        for (int i = skip; i < line.length(); i++) {
            String currentChar = String.valueOf(line.charAt(i));
            float characterWidth = Layout.getDesiredWidth(currentChar, getPaint());
            canvas.drawText(currentChar, x, baseline, getPaint());
            x += characterWidth + justifySpace;
        }
    }

    /**
     * The line needs more than three characters, so a line of just two spaces is not treated as
     * indented.
     */
    public final boolean isIndented(int lineStart, String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    public final boolean endsWithoutNewline(String line) {
        return line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        // super.onDraw is never called, so the paint's color and drawable state are set here
        // before drawing.
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        String text = getText().toString();
        baseline = 0;

        Layout layout = getLayout();
        if(layout==null)
        {
            return;
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // ascent is negative, so subtracting it puts the first baseline that far below the top
        // padding.
        baseline += getPaddingTop() - fm.ascent;
        // The line advance follows the view's line spacing. For example, a text height of 20 with
        // a multiplier of 1.2 and an add of 4 moves down 28 per line.
        float superBaseline = textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd();

        for (int line = 0; line < layout.getLineCount(); line++) {

            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line);

            float desiredWidth = Layout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line_ = text.substring(lineStart, lineEnd);
            // An empty line ends drawing, so no lines after it are drawn.
            if (line_.equals("")) {
                break;
            }

            if (line < layout.getLineCount() - 1) {
                if (endsWithoutNewline(line_)) {
                    drawJustifiedLine(canvas, lineStart, line_, desiredWidth);
                } else {
                    canvas.drawText(line_, getPaddingLeft(), baseline, textPaint);
                }
            } else {
                // Last line.
                canvas.drawText(line_, getPaddingLeft(), baseline, textPaint);
            }

            baseline += superBaseline;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}

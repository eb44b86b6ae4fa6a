/*
 * Draws a filled circle, centred in the view, with a text label in the middle. The title and
 * circle colours and the text can each be changed, and every setter redraws the view.
 */
package chat.argentina.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A filled circle with a short title (a letter or a count) in its middle. */
public class RoundedLetterView extends View {
    final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint title = new Paint(Paint.ANTI_ALIAS_FLAG);
    String text = "";

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setColor(0xFF1565C0);
        title.setColor(0xFFFFFFFF);
        title.setTextAlign(Paint.Align.CENTER);
        // 16 scaled pixels, so the text follows the user's font size setting.
        title.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTitleText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTitleColor(int color) {
        title.setColor(color);
        invalidate();
    }

    /**
     * Overridden so the colour goes to the circle paint instead of the view's background.
     */
    @Override
    public void setBackgroundColor(int color) {
        circle.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        // The radius is the smaller half-dimension, so the circle fits inside a non-square view.
        canvas.drawCircle(x, y, Math.min(x, y), circle);
        // ascent is negative, so this moves the baseline down to centre the glyphs: ascent -12 and
        // descent 4 give y - (-8)/2 = y + 4.
        canvas.drawText(text, x, y - (title.descent() + title.ascent()) / 2, title);
    }
}

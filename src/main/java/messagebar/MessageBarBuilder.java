/*
 * Builds a dark panel of white title and subtitle text above a right-aligned row of two buttons,
 * and fades it in and out at the bottom of a root layout. The constructor creates every view once,
 * and the setters fill them in before show is called. show attaches the panel fully transparent
 * and animates it to opaque over duration ms. hide animates it back to transparent, and only when
 * that ends removes it and runs onHidden.
 */
package messagebar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** A bar at the bottom of a layout with icon and title, subtitle, an extra button and an action; fades in and out. */
public class MessageBarBuilder {
    final ViewGroup root;
    final LinearLayout bar;
    final TextView title, subtitle;
    final MaterialButton action;
    /**
     * Starts GONE, so a caller that wants it must make it visible and give it text and a listener.
     */
    public final MaterialButton extraButton;
    /** Fade time in ms. */
    public int duration;
    /**
     * Runs only after the fade-out ends and the bar has left root; null skips it.
     */
    public Runnable onHidden;

    public MessageBarBuilder(Context context, ViewGroup root) {
        this.root = root;
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        // setPadding takes raw pixels, so this spacing shrinks on denser screens.
        bar.setPadding(32, 32, 32, 32);
        bar.addView(title = new TextView(context));
        bar.addView(subtitle = new TextView(context));
        title.setTextColor(Color.WHITE);
        subtitle.setTextColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        // END pushes both buttons to the trailing edge, with the extra button placed before the
        // action button.
        buttons.setGravity(Gravity.END);
        buttons.addView(extraButton = new MaterialButton(context));
        buttons.addView(action = new MaterialButton(context));
        extraButton.setVisibility(View.GONE);
        bar.addView(buttons);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setIcon(int drawable) {
        // The id goes to the leading side of the title, and 0 in any slot means no drawable, so
        // setIcon(0) clears it.
        title.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public void setAction(String text, View.OnClickListener listener) {
        action.setText(text);
        action.setOnClickListener(listener);
    }

    public void show() {
        // Transparent before it is attached, so it never flashes at full opacity before the
        // animation starts.
        bar.setAlpha(0);
        // These are RelativeLayout parameters, so the bottom rule holds only when root is a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bar, params);
        // With duration left at its default 0, the bar appears at once.
        bar.animate().alpha(1).setDuration(duration);
    }

    public void hide() {
        // Removal waits for the end action so the bar stays visible while it fades.
        bar.animate().alpha(0).setDuration(duration).withEndAction(() -> {
            root.removeView(bar);
            if (onHidden != null) {
                onHidden.run();
            }
        });
    }
}

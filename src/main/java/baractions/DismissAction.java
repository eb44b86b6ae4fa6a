package baractions;

import android.view.View;

import messagebar.MessageBarBuilder;

/** A message bar's button that hides the bar. */
public class DismissAction implements View.OnClickListener {
    final MessageBarBuilder bar;

    public DismissAction(MessageBarBuilder bar, int code) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.hide();
    }
}

package textformat;

import android.text.Spanned;

/** Renders the app's HTML strings. */
public final class HtmlCompat {

    public static Spanned fromHtml(String html) {
        return androidx.core.text.HtmlCompat.fromHtml(html, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}

/*
 * Collects the web addresses in a text with Android's WEB_URL pattern. The single instance holds
 * no state.
 */
package links;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.regex.Matcher;

/** Finds the web links in a text. */
public final class LinkParser {
    private static final LinkParser INSTANCE = new LinkParser();

    public static LinkParser getInstance() {
        return INSTANCE;
    }

    public ArrayList<String> findLinks(String text) {
        ArrayList<String> links = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            links.add(matcher.group());
        }
        // The matches are in their order in the text, and the list is empty when there are none.
        return links;
    }
}

/*
 * Shows a fixed web page inside a titled fragment view. page builds that titled view for every
 * list and settings fragment, so each of their layouts needs a fragment_title text and a
 * fragment_back view.
 */
package chatui;

import android.os.Bundle;
import android.view.*;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import chat.argentina.R;
import events.BackFragmentEvent;
import store.Registry;

/** The web page of the menu, shown inside the app. */
public class WebFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = page(inflater, container, R.layout.fragment_web, getString(R.string.menu_web));
        WebView webView = view.findViewById(R.id.web_view);
        // With a WebViewClient set, links load inside this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.web_url));
        return view;
    }

    /** A fragment's view with its title, whose back button closes the fragment. */
    static View page(LayoutInflater inflater, ViewGroup container, int layout, String title) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(layout, container, false);
        ((TextView) view.findViewById(R.id.fragment_title)).setText(title);
        // The back control posts BackFragmentEvent instead of acting on the fragment directly.
        view.findViewById(R.id.fragment_back).setOnClickListener(v -> Registry.getEventBus().post(new BackFragmentEvent()));
        return view;
    }
}

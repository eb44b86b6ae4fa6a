/*
 * Builds the settings page and sets each control from the stored preferences before attaching its
 * listener. The text size and dark theme are written to the preferences here. Notifications and
 * private chats only post their events. Battery and restart are plain buttons that post events.
 */
package chatui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.*;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import chat.argentina.Chatsi;
import chat.argentina.R;
import eventbus.EventBus;
import events.*;
import store.Registry;

/** The chat settings: text size (10 to 26), notifications, dark theme (restarts), private chats, battery and restart, each posting its event. */
public class SettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = WebFragment.page(inflater, container, R.layout.fragment_settings, getString(R.string.menu_settings));
        SharedPreferences preferences = Chatsi.settings.preferences;
        EventBus bus = Registry.getEventBus();
        SeekBar size = view.findViewById(R.id.text_size);
        // Progress is the text size minus 10, so a stored size of 14 shows as progress 4.
        size.setProgress(Chatsi.settings.getTextSize() - 10);
        // The listener is attached after setProgress, so the initial value is not saved again or
        // posted as a change.
        size.setOnSeekBarChangeListener(this);
        CompoundButton notifications = view.findViewById(R.id.notifications_switch);
        // Notifications default to off, while private chats default to on, the same default
        // ItemClickListener reads.
        notifications.setChecked(preferences.getBoolean(getString(R.string.key_notifications_enabled), false));
        notifications.setOnCheckedChangeListener((b, checked) -> bus.post(new NotificationEvent(checked)));
        CompoundButton dark = view.findViewById(R.id.dark_switch);
        dark.setChecked(Chatsi.settings.isDarkTheme());
        dark.setOnCheckedChangeListener((b, checked) -> {
            // The theme is saved before RestartEvent is posted. SharedPreferences.apply updates
            // memory at once, so the restart sees the new value.
            preferences.edit().putBoolean(getString(R.string.key_dark_theme), checked).apply();
            bus.post(new RestartEvent());
        });
        CompoundButton privateChats = view.findViewById(R.id.private_switch);
        privateChats.setChecked(preferences.getBoolean(getString(R.string.key_private_chats), true));
        privateChats.setOnCheckedChangeListener((b, checked) -> bus.post(new EnablePvEvent(checked)));
        view.findViewById(R.id.battery_button).setOnClickListener(v -> bus.post(new BatteryEvent()));
        view.findViewById(R.id.restart_button).setOnClickListener(v -> bus.post(new RestartEvent()));
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every step saves and posts, whether or not fromUser is set. Progress 6 stores 16.
        Chatsi.settings.preferences.edit().putInt(getString(R.string.key_text_size), 10 + progress).apply();
        Registry.getEventBus().post(new ChangeSizeEvent());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

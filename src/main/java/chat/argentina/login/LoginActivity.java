/*
 * Runs the app's start screen. onCreate applies the stored theme and binds the nickname field, the
 * avatar and three buttons to shared LoginClickListener instances. It then chooses hints,
 * permission checks or a promotion dialog from a launch counter that it increments in shared
 * preferences on every creation. Clicks and callbacks come back into the public methods here,
 * which share the prefs session, the darkTheme flag and the dialog fields. dismissDialogs closes
 * those dialogs before a new one opens and before the activity is destroyed. The end of onCreate
 * starts mobile ads initialization, or only queues a listener when that has already begun.
 */
package chat.argentina.login;

import consent.ConsentFormLoader;

import picker.AvatarPickCallback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.account.AccountActivity;
import chat.argentina.account.AccountRequest;

import com.google.android.gms.internal.ads.A8;
import com.google.android.gms.internal.ads.Ym;
import com.google.android.gms.internal.ads.b8;
import com.google.android.gms.internal.ads.fb;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.BaseActivity;
import app.DialogParams;
import app.ModalDialog;

import launcher.ActivityDelegate;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import loginlisteners.LoginClickListener;
import loginlisteners.LoginDialogListener;
import loginlisteners.LoginRunnable;
import loginlisteners.PermissionCallback;
import loginlisteners.ConsentCallback;
import loginlisteners.MessageActionListener;

import util.AvatarColors;
import util.RegistrationTask;
import utils.UiUtils;

import model.AvatarItem;
import model.UserAccount;

import session.SessionManager;

import pages.SnackNotice;
import messagebar.MessageBarBuilder;
import messagebar.MessageBarAction;

import loading.LoadingDialog;

import adsclient.AdsSettings;
import adsclient.BackgroundInit;
import adsclient.MobileAdsInitializer;

import adsconfig.ConsentRequest;
import adsconfig.DebugOptions;

import adsutil.AdsExecutors;
import adsutil.AdsLog;

import dialogs.ConfirmDialogBuilder;

import callbacks.AccountResultCallback;

import adapter.AvatarAdapter;

import baractions.DismissAction;

import barcallback.OnHiddenCallback;

import toast.ToastHelper;

import signin.SignOutAction;

import adsinit.InitTask;

import store.AccountStore;

/**
 * Manages the starting screen of the application. Is composed by three buttons
 * (Login, Create an account and Guest Mode), an avatar selector, and an EditText
 * in which the user can edit the nickname.
 *
 * @see Chatsi
 * @see AccountActivity
 */
public class LoginActivity extends BaseActivity {

    /**
     * Holds this same activity once onCreate starts. It is used as the Context for views, dialogs
     * and preferences, and it is checked for null before ads initialization.
     */
    public LoginActivity activityContext;

    public ConsentFormLoader consentForm;
    /**
     * Session wrapper used both through its helper methods and directly through its preferences
     * and context fields, where keys are resolved from string resources before each read or write.
     */
    public SessionManager prefs;

    public TextInputLayout nickInputLayout;
    public EditText nickInput;

    public MaterialButton loginButton;

    public RelativeLayout rootLayout;
    /**
     * Makes exiting take two presses: the first back press shows a notice and sets this to TRUE,
     * and any later press runs the exit path in onBackPressed.
     */
    public Boolean exitRequested = Boolean.FALSE;

    public AppCompatImageView avatarImage;
    public AppCompatTextView greetingText;

    public AppCompatImageView clearIcon;
    public MaterialButton registerButton;
    public MaterialButton guestButton;

    public FrameLayout progressOverlay;
    public FrameLayout clearContainer;

    public ModalDialog confirmDialog;
    public ModalDialog welcomeDialog;
    public ModalDialog termsDialog;
    public ModalDialog avatarDialog;
    /**
     * Holds the non-cancelable promotion dialog built in onCreate, so dismissDialogs can close it.
     */
    public LoadingDialog blockingDialog;

    /**
     * Read once in onCreate and then used for the theme, the guest button label, avatar tint
     * colors and dialog backgrounds; a few methods query prefs.isDarkTheme() again instead.
     */
    public boolean darkTheme;
    public Chatsi chatApp;

    public static final int ZERO = 0;

    /**
     * Each listener receives this activity and an integer that selects which action it runs. The
     * same class serves every click target on this screen, with further values 2 to 7 created for
     * the clear icon, the promotion buttons and the welcome buttons.
     */
    public final LoginClickListener registerClickListener = new LoginClickListener(this, 8);
    public final LoginClickListener loginClickListener = new LoginClickListener(this, 9);
    public final LoginClickListener guestClickListener = new LoginClickListener(this, 0);
    public final LoginClickListener avatarClickListener = new LoginClickListener(this, 1);

    // --------------------------------------------------------------------------------------------

    /**
     * <p>
     * Runs when this Intent is created.
     * </p>
     *
     * Sets up the login screen, shows the welcome dialog until it has been
     * accepted and shows hints depending on how often the app was launched.
     *
     * @param savedInstanceState Save instance variables.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Assigned first because every view lookup, dialog and preference read below goes through
        // this reference.
        this.activityContext = this;
        this.prefs = new SessionManager(this);

        // Night mode and the theme must be set before super.onCreate and setContentView, so that
        // the inflated layout picks up the chosen style.
        darkTheme = prefs.isDarkTheme();

        chatApp = Chatsi.getInstance();
        Chatsi.applyNightMode(this, darkTheme);

        super.setTheme(darkTheme ? R.style.AppThemeDark_NoActionBar : R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on this layout having been inflated first.
        super.setContentView(R.layout.activity_login);

        rootLayout = findViewById(R.id.root_layout);
        clearContainer = findViewById(R.id.nick_clear_icon_container);
        nickInputLayout = findViewById(R.id.nicknameInputLayout);
        nickInput = findViewById(R.id.et_nick);
        loginButton = findViewById(R.id.loginBtn1);
        avatarImage = findViewById(R.id.login_avatar);
        greetingText = findViewById(R.id.tv_greeting);
        registerButton = findViewById(R.id.registerBtn2);
        clearIcon = findViewById(R.id.nick_clear_icon);
        guestButton = findViewById(R.id.guestBtn3);
        progressOverlay = findViewById(R.id.progress_overlay);

        loginButton.setOnClickListener(loginClickListener);
        guestButton.setOnClickListener(guestClickListener);
        avatarImage.setOnClickListener(avatarClickListener);
        registerButton.setOnClickListener(registerClickListener);

        // Both the key and its default come from string resources, and the default is parsed with
        // Boolean.parseBoolean. The welcome dialog appears on every creation while the stored flag
        // reads false.
        String firstTimeKey =
                prefs.context.getString(R.string.key_first_time_splash);
        boolean firstTime = Boolean.parseBoolean(
                prefs.context.getString(R.string.key_pref_default_first_time));
        if (!prefs.preferences.getBoolean(firstTimeKey, firstTime)) {
            showWelcomeDialog();
        }

        // A saved nickname fills the field and puts the cursor at its end; with an empty one, the
        // field keeps the layout's content.
        String savedNickname = prefs.getNickname();
        if (!savedNickname.isEmpty()) {
            nickInput.setText(savedNickname);
            if (nickInput.getText() != null) {
                nickInput.setSelection(nickInput.getText().length());
            }
        }

        // Re-tints the avatar with the saved color name. applyAvatarTint also writes that name
        // back to preferences.
        String savedAvatar = prefs.getAvatar();
        if (!savedAvatar.isEmpty()) {
            applyAvatarTint(savedAvatar);
        }

        // With a saved account, the nickname field is locked and the clear controls are shown.
        if (prefs.hasSavedAccount()) {
            restoreSavedNick();
        }

        if (darkTheme) {
            guestButton.setText(getResources().getString(R.string.register_dark));
        } else {
            guestButton.setText(getResources().getString(R.string.register_clear));
        }

        // Tints the clear icon and the input layout for the current theme, read again from prefs.
        Drawable clearIconDrawable = clearIcon.getDrawable();
        UiUtils.tintDrawable(activityContext, clearIconDrawable, prefs.isDarkTheme());
        UiUtils.tintInputLayout(activityContext, nickInputLayout, prefs.isDarkTheme());

        // Consent form
        DebugOptions debugSettings = new DebugOptions();
        // The consent form loads with default debug options and the help URL resource, and reports
        // back through ConsentCallback.
        ConsentRequest consentRequestParams = new ConsentRequest(debugSettings);
        ConsentFormLoader.load(activityContext, getResources().getString(R.string.login_help_url_eupc),
                consentRequestParams, new ConsentCallback(this));

        String launchCountKey =
                prefs.context.getString(R.string.key_chatsi_launch_counter_bis);
        // The default counter value is parsed from a string resource, so a non-numeric resource
        // would throw NumberFormatException here.
        int defaultLaunchCount = Integer.parseInt(
                prefs.context.getString(R.string.key_pref_default_launch_counter_bis));
        int launchCount = prefs.preferences.getInt(launchCountKey, defaultLaunchCount);

        MessageBarBuilder messageBarBuilder;

        // The counter holds the number of earlier creations, so the branch depends on how often
        // this screen has opened. A value of 0 shows a settings notice, stores the device
        // identifier and a timestamp, and starts registration. A value of 1 checks notification
        // permissions. A value of 2 without a saved account shows a tip about saving the nickname.
        if (launchCount == 0) {
            // First time launching the application
            messageBarBuilder = new MessageBarBuilder(activityContext, rootLayout);
            messageBarBuilder.duration = 500;
            messageBarBuilder.setTitle(getResources().getString(R.string.msgbar_title_settings_have_changed));
            messageBarBuilder.setIcon(2131230989);
            messageBarBuilder.setSubtitle(getResources().getString(R.string.msgbar_subtitle_settings_have_changed));
            messageBarBuilder.setAction(getResources().getString(R.string.msgbar_action_ok),
                    new DismissAction(messageBarBuilder, 3));
            messageBarBuilder.onHidden = new OnHiddenCallback(this, 24);
            messageBarBuilder.show();

            ContentResolver cr = getContentResolver();
            String androidIdentifier =
                    Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
            String currentTime = dateTimeInstance.format(new Date());
            // Stores the Settings.Secure.ANDROID_ID value and the locale-formatted current date
            // and time under two keys read from string resources, each with its own asynchronous
            // apply.
            prefs.preferences.edit().putString(prefs.context.getString(2131951961), androidIdentifier).apply();
            prefs.preferences.edit().putString(prefs.context.getString(2131951960), currentTime).apply();

            RegistrationTask rt = new RegistrationTask(activityContext, 0,
                    new PermissionCallback(this));
            // RegistrationTask runs on a new thread so that onCreate does not wait for it.
            // PermissionCallback receives this activity so the result can come back to it.
            Thread th = new Thread(rt);
            th.start();

            // Tells the user that registration has started; the toast does not wait for the thread
            // to finish.
            ToastHelper.show(activityContext,
                    activityContext.getResources().getString(R.string.registering));
        } else if (launchCount == 1) {
            // Second time launching the application
            checkPermissions();
        } else if (launchCount == 2 && !prefs.hasSavedAccount()) {
            messageBarBuilder = new MessageBarBuilder(activityContext, rootLayout);
            messageBarBuilder.duration = 500;
            messageBarBuilder.setTitle(getResources().getString(R.string.msgbar_title_tip));
            messageBarBuilder.setIcon(2131230962);
            messageBarBuilder.setSubtitle(getResources().getString(R.string.msgbar_subtitle_tip_save_your_nick));
            messageBarBuilder.setAction(getResources().getString(R.string.msgbar_action_ok),
                    new DismissAction(messageBarBuilder, 1));
            messageBarBuilder.show();
        }

        // The increment comes after every check that reads launchCount, so those checks see the
        // value from before this launch. For example, a first launch reads 0 and stores 1.
        prefs.preferences.edit().putInt(launchCountKey, launchCount + 1).apply();

        String showProtonKey =
                prefs.context.getString(R.string.key_show_proton_promo);
        boolean showProtonDefault = Boolean.parseBoolean(
                prefs.context.getString(R.string.key_pref_default_show_proton_promo));
        // The promotion dialog is only considered while this stored flag is false.
        boolean showProtonPromo = prefs.preferences.getBoolean(showProtonKey, showProtonDefault);

        // Uses the value from before the increment, so the 11th creation (value 10) shows the
        // promotion, and so do values 20, 30, 35, 40, 45 and 50.
        if (!showProtonPromo && (launchCount == 10 || launchCount == 20 ||
                launchCount == 30 || launchCount == 35 || launchCount == 40
                || launchCount == 45 || launchCount == 50)) {

            checkPermissions();
            // Closes any dialog already opened in this onCreate, such as the welcome dialog, so
            // that only the promotion remains on screen.
            dismissDialogs();

            View builderView = LayoutInflater.from(activityContext)
                    .inflate(R.layout.dialog_promotion_layout, null);

            View emailButton = builderView.findViewById(R.id.bt_email);
            // The two promotion buttons use listener values 4 and 5.
            emailButton.setOnClickListener(new LoginClickListener(this, 4));
            View protonButton = builderView.findViewById(R.id.bt_switch);
            protonButton.setOnClickListener(new LoginClickListener(this, 5));

            blockingDialog = new LoadingDialog(activityContext);
            blockingDialog.setContentView(builderView);
            // Back and outside touches cannot close this dialog; only its button listeners or
            // dismissDialogs can.
            blockingDialog.setCancelable(false);
            blockingDialog.show();
        }

        // Set up a personalized welcome message
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23. Hours 0 to 5 and 19 to 23 give the evening greeting, 6 to
        // 11 give morning and 12 to 18 give afternoon; hour 18 is afternoon because of the <=
        // test.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        {
        if (currentHour < 6)
            greetingText.setText(getResources().getString(R.string.good_evening));
        else if (currentHour < 12)
            greetingText.setText(getResources().getString(R.string.good_morning));
        else if (currentHour <= 18)
            greetingText.setText(getResources().getString(R.string.good_afternoon));
        else if (currentHour > 18)
            greetingText.setText(getResources().getString(R.string.good_evening));
        }

        // Set by whoever started this activity; when it is absent it defaults to false and no
        // error bar is shown.
        boolean needsAccount = getIntent().getBooleanExtra("account.needed", false);
        if (needsAccount) {
            messageBarBuilder = new MessageBarBuilder(activityContext, rootLayout);
            messageBarBuilder.duration = 500;
            messageBarBuilder.setIcon(2131230962);
            messageBarBuilder.setSubtitle(getResources().getString(R.string.msgbar_subtitle_error_account_required));
            messageBarBuilder.setAction(getResources().getString(2131951742),
                    new DismissAction(messageBarBuilder, 2));
            String actionLabel = getResources().getString(2131951643);
            MessageActionListener actionListener = new MessageActionListener(this, messageBarBuilder, 1);
            // The message bar's extra button is shown only here. Its click goes through
            // MessageBarAction to a MessageActionListener with value 1.
            messageBarBuilder.extraButton.setVisibility(View.VISIBLE);
            messageBarBuilder.extraButton.setText(actionLabel);
            messageBarBuilder.extraButton.setOnClickListener(new MessageBarAction(actionListener, 0));
            messageBarBuilder.show();
        }

        // Mobile Ads initialization
        InitTask initListener = new InitTask();
        MobileAdsInitializer adsInitializer = MobileAdsInitializer.getInstance();
        // Under initLock, a second caller during initialization only queues its listener, and a
        // caller after completion only asks for the status; both return before any setup.
        // Otherwise the initializing flag is set before the lock is released, so concurrent
        // callers take the queuing path.
        synchronized (adsInitializer.initLock) {
            if (adsInitializer.initializing) {
                adsInitializer.listeners.add(initListener);
                return;
            }
            if (adsInitializer.initialized) {
                adsInitializer.getInitializationStatus();
                return;
            }
            adsInitializer.initializing = true;
            adsInitializer.listeners.add(initListener);
        }
        // activityContext was assigned at the top of onCreate, so this check passes on the normal
        // path.
        if (activityContext == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        // settingLock serializes connecting and configuring the setting manager with the choice of
        // initialization thread.
        synchronized (adsInitializer.settingLock) {
            try {
                adsInitializer.connect(activityContext);
                adsInitializer.settingManager.setInitializationListener(new Ym(adsInitializer, 1));
                adsInitializer.settingManager.setAdapterFactory(new fb());
            } catch (RemoteException e) {
                AdsLog.error("MobileAdsSettingManager initialization failed", e);
            }
            b8.a(activityContext);
            // Depending on two runtime checks and a settings flag, initialization runs on a
            // background executor, on a serial executor or directly on the calling thread.
            if (A8.a.t() && AdsSettings.instance.flags.get(b8.ja)) {
                AdsLog.info("Initializing on bg thread");
                AdsExecutors.background.execute(new BackgroundInit(adsInitializer, activityContext, 0));
            } else if (A8.b.t() && AdsSettings.instance.flags.get(b8.ja)) {
                AdsExecutors.serial.execute(new BackgroundInit(adsInitializer, activityContext, 1));
            } else {
                AdsLog.info("Initializing on calling thread");
                adsInitializer.initialize(activityContext);
            }
        }
    }

    /**
     * Built in an instance initializer, so it exists from construction, before onCreate runs.
     * openAccount sets its callback before each launch.
     */
    public final ActivityDelegate accountLauncher;

    {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        accountLauncher = new ActivityDelegate(this, contract);
    }

    // --------------------------------------------------------------------------------------------

    /**
     * Keeps the UI mode of the given configuration and resets the rest of it to
     * the base configuration.
     *
     * @param newConfig Configuration object to be used to retrieve resources.
     */
    @Override
    public final void applyOverrideConfiguration(Configuration newConfig) {
        // Only uiMode survives from the incoming configuration; every other field is reset from
        // the base context's resources. A null configuration goes to super unchanged.
        if (newConfig != null) {
            // Backup the UI mode value
            int uiMode = newConfig.uiMode;
            // Reset `newConfig` to the last configuration
            newConfig.setTo(getBaseContext().getResources().getConfiguration());
            // Restore the UI mode value for `newConfig`
            newConfig.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(newConfig);
    }

    /**
     * Checks the notification permission and notification settings.
     */
    public final void checkPermissions() {
        // API >= 33
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later, a missing notification permission shows a message bar whose
            // onHidden callback is PermissionCallback; with the permission granted but
            // notifications turned off, the notification warning appears. On API 23 to 32 only the
            // enabled check runs, and on older versions nothing happens.
            if (!UiUtils.hasNotificationPermission(this)) {
                MessageBarBuilder messageBarBuilder = new MessageBarBuilder(activityContext, rootLayout);
                messageBarBuilder.duration = 500;
                messageBarBuilder.setTitle(getResources().getString(R.string.msgbar_title_no_notifications));
                messageBarBuilder.setIcon(2131231020);
                messageBarBuilder.setSubtitle(getResources().getString(R.string.msgbar_subtitle_no_notifications));
                messageBarBuilder.setAction(getResources().getString(R.string.msgbar_action_ok),
                        new DismissAction(messageBarBuilder, 24));
                messageBarBuilder.onHidden = new PermissionCallback(this);
                messageBarBuilder.show();
            } else if (!UiUtils.areNotificationsEnabled(this)) {
                showNotificationDialog();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!UiUtils.areNotificationsEnabled(this)) {
                showNotificationDialog();
            }
        }
    }

    /**
     * Cancels any currently displayed dialog.
     */
    public final void dismissDialogs() {
        // Each dialog field stays null until its dialog is first built, and dismissing does not
        // clear the fields. The null and isShowing checks let this method run at any time.
        if (this.blockingDialog != null && this.blockingDialog.isShowing()) {
            this.blockingDialog.dismiss();
        }

        if (this.welcomeDialog != null && this.welcomeDialog.isShowing()) {
            this.welcomeDialog.dismiss();
        }

        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }

        if (this.avatarDialog != null && this.avatarDialog.isShowing()) {
            this.avatarDialog.dismiss();
        }

        if (this.termsDialog != null && this.termsDialog.isShowing()) {
            this.termsDialog.dismiss();
        }
    }

    /**
     * Shows a non-cancelable confirmation dialog.
     */
    public final void showConfirmDialog() {
        // Closes other dialogs first so that only the confirmation dialog is showing.
        dismissDialogs();

        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activityContext);
        String removeAction = getResources().getString(R.string.remove_selected_account);
        DialogParams params = builder.params;
        params.title = removeAction;
        params.cancelable = false;
        builder.background = UiUtils.dialogBackground(activityContext, darkTheme);
        String cancelAction = getResources().getString(2131951643);
        // The positive button gets listener value 1 and the negative button value 0; both labels
        // come from numeric resource IDs.
        LoginDialogListener cancelListener = new LoginDialogListener(this, 1);
        builder.setPositiveButton(cancelAction, cancelListener);
        String confirmAction = getResources().getString(2131951742);
        LoginDialogListener confirmListener = new LoginDialogListener(this, 0);
        builder.setNegativeButton(confirmAction, confirmListener);
        // Kept in confirmDialog so that dismissDialogs and onDestroy can close it.
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * Saves the nickname and the default channel list into shared preferences,
     * queues the NickServ commands when a password is stored and continues the login.
     */
    public final void saveAccount(String nickname) {
        AccountStore as = new AccountStore(activityContext, 20);

        // The nickname is stored before the channel list and the commands, which are built from
        // the same value.
        prefs.saveNickname(nickname);

        // The default channel list from AccountStore is stored as UTF-8 Base64. Base64.DEFAULT
        // adds line breaks, so readers must decode it with a matching flag.
        String encodedChannels =
                Base64.encodeToString(as.getChannels().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        prefs.preferences.edit().putString(prefs.context.getString(2131951963), encodedChannels).apply();

        // The default quit message is written only when none is stored, so an existing one is
        // kept.
        if (prefs.getQuitMessage().isEmpty()) {
            String encodedQuitMsg =
                    Base64.encodeToString(as.getQuitMessage().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            prefs.preferences.edit().putString(prefs.context.getString(2131951966), encodedQuitMsg).apply();
        }

        // Queue NickServ commands for the stored password
        String password = prefs.getPassword();
        // With an empty password, no commands are queued. Otherwise pendingCommands is replaced,
        // not extended. For nickname "nick" and password "pw", the list is "NS GHOST nick pw"
        // followed by "NS IDENTIFY nick pw".
        if (!password.equals("")) {
            ArrayList<String> cmd = new ArrayList<>();
            cmd.add("NS GHOST " + nickname + " " + password);
            cmd.add("NS IDENTIFY " + nickname + " " + password);
            chatApp.pendingCommands = cmd;
        }

        // When the sum of the two permission checks is nonzero, the two permissions are requested.
        // Otherwise login continues after 6000 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(
                this, Manifest.permission.INTERNET) + ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)) != 0) {

            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a nonzero sum means at least
            // one of the two is missing. Both are then requested with code 1, which
            // onRequestPermissionsResult here does not act on.
            String[] networkPermissions = {
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE};

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, networkPermissions, 1);
            }
        } else {
            // The no-argument Handler posts to the looper of the calling thread. LoginRunnable
            // with value 6 runs 6000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new LoginRunnable(this, 6), 6000);
        }
    }

    /**
     * Shows a grid of avatars to choose from.
     */
    public final void showAvatarPicker() {
        // Inflated without a parent because the view becomes the dialog's content.
        @SuppressLint("InflateParams")
        View builderView = LayoutInflater.from(activityContext)
                .inflate(R.layout.rv_channel_selector, null);
        RecyclerView avatarGrid = builderView.findViewById(R.id.rv_channels);
        ArrayList<AvatarItem> items;
        AvatarAdapter adapter;

        boolean useDarkColors = prefs.isDarkTheme();
        if (useDarkColors) {
            items = new ArrayList<>();
            // Each color-table entry becomes an AvatarItem of name and color value; the grid order
            // follows the map's iteration order.
            for (Map.Entry entry : (Set<Map.Entry>) AvatarColors.darkColors.entrySet()) {
                String key = (String) entry.getKey();
                int value = (Integer) entry.getValue();
                AvatarItem item = new AvatarItem(key, value);
                items.add(item);
            }
        } else {
            items = new ArrayList<>();
            for (Map.Entry entry : (Set<Map.Entry>) AvatarColors.lightColors.entrySet()) {
                String key = (String) entry.getKey();
                int value = (Integer) entry.getValue();
                AvatarItem item = new AvatarItem(key, value);
                items.add(item);
            }
        }

        // AvatarPickCallback receives the chosen item and reports it back to this activity.
        adapter = new AvatarAdapter(items, new AvatarPickCallback(this));

        // Lays the avatars out in five columns.
        avatarGrid.setLayoutManager(new GridLayoutManager(activityContext, 5));
        avatarGrid.setAdapter(adapter);

        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activityContext);
        DialogParams params = builder.params;
        params.view = builderView;
        // Unlike the welcome and confirmation dialogs, this one can be dismissed by back or an
        // outside touch.
        params.cancelable = true;
        builder.background = UiUtils.dialogBackground(activityContext, darkTheme);

        avatarDialog = builder.create();
        avatarDialog.show();
    }

    /**
     * Shows a warning when the program is first launched.
     */
    public final void showWelcomeDialog() {
        dismissDialogs();

        @SuppressLint("InflateParams")
        View builderView = LayoutInflater.from(activityContext)
                .inflate(R.layout.dialog_welcome_layout, null);
        AppCompatTextView message = builderView.findViewById(R.id.welcome_message);
        MaterialButton acceptBtn =
                builderView.findViewById(R.id.accept_welcome_dialog);
        MaterialButton declineBtn =
                builderView.findViewById(R.id.decline_welcome_dialog);

        String messageString = getResources().getString(R.string.welcome_dialog_message);
        // LinkMovementMethod makes links in the HTML message respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        String formattedMessage = messageString.trim();
        // API 24 and later use the flag-taking fromHtml; older versions fall back to the
        // one-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            message.setText(Html.fromHtml(formattedMessage, Html.FROM_HTML_MODE_LEGACY));
        } else {
            message.setText(Html.fromHtml(formattedMessage));
        }

        // Accept and decline use listener values 6 and 7.
        acceptBtn.setOnClickListener(new LoginClickListener(this, 6));
        declineBtn.setOnClickListener(new LoginClickListener(this, 7));

        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activityContext);
        DialogParams params = builder.params;
        params.view = builderView;
        // Non-cancelable, so the user has to press accept or decline.
        params.cancelable = false;
        builder.background = UiUtils.dialogBackground(activityContext, darkTheme);

        welcomeDialog = builder.create();
        welcomeDialog.show();
    }

    /**
     * Shows a message bar with a warning about notifications.
     */
    public final void showNotificationDialog() {
        // Warns that notifications are turned off. Its OK action is a MessageActionListener with
        // value 0.
        MessageBarBuilder messageBarBuilder =
                new MessageBarBuilder(activityContext, rootLayout);
        messageBarBuilder.duration = 500;
        messageBarBuilder.setTitle(getResources().getString(R.string.msgbar_title_no_notifications_channel));
        messageBarBuilder.setIcon(2131231036);
        messageBarBuilder.setSubtitle(getResources().getString(R.string.msgbar_subtitle_no_notifications_channel));
        messageBarBuilder.setAction(getResources().getString(R.string.msgbar_action_ok),
                new MessageActionListener(this, messageBarBuilder, 0));
        messageBarBuilder.show();
    }

    /**
     * Calls the account activity
     */
    public final void openAccount(UserAccount account) {
        // With a null account, a blank account screen opens. Otherwise the account travels as
        // "my.account", with "account.chat" set to false.
        Intent intent = new Intent(activityContext, AccountActivity.class);
        if (account != null) {
            intent.putExtra("my.account", account);
            intent.putExtra("account.chat", false);
        }
        // The callback is assigned just before launch, so the result goes to an
        // AccountResultCallback with value 5 and replaces any earlier callback.
        accountLauncher.callback =
                new AccountResultCallback(this, 5);
        accountLauncher.launcher.launch(intent);
    }

    public final void setProgressVisible(boolean show) {
        // GONE removes the overlay from layout rather than only hiding it.
        progressOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the keyboard.
     */
    public final void hideKeyboard() {
        // Uses rootLayout's window token. Any exception is swallowed, so failing to hide the
        // keyboard never interrupts the caller.
        try {
            if (rootLayout != null) {
                InputMethodManager imm =
                        (InputMethodManager) activityContext.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            // No implementation
        }
    }

    /**
     * Locks the nickname field to the saved account.
     */
    public final void restoreSavedNick() {
        // Rechecks the saved account so callers do not have to. The field is disabled and
        // refilled, and the clear icon and its container are shown with listener values 2 and 3.
        if (prefs.hasSavedAccount()) {
            nickInput.setEnabled(false);
            nickInput.setText(prefs.getNickname());
            clearIcon.setVisibility(View.VISIBLE);
            clearIcon.setOnClickListener(new LoginClickListener(this, 2));
            clearContainer.setVisibility(View.VISIBLE);
            clearContainer.setOnClickListener(new LoginClickListener(this, 3));
        }
    }

    /**
     * Opens the account screen with "account.validation" set, through plain startActivity, so no
     * result returns through accountLauncher.
     */
    public static void startValidation(LoginActivity activity) {
        Intent intent = new Intent(activity.activityContext, AccountActivity.class);
        intent.putExtra("account.validation", true);
        activity.startActivity(intent);
    }

    /**
     * Shows the progress overlay, then runs LoginRunnable with value 0 after 1500 ms; nothing here
     * hides the overlay again.
     */
    public static void startLoadingDelay(final LoginActivity activity) {
        activity.setProgressVisible(true);
        Handler handler = new Handler();
        handler.postDelayed(new LoginRunnable(activity, 0), 1500);
    }

    /**
     * Stores whether the requested permission was granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions,
                                                 int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled. The stored flag is true only when at least one result
        // exists and the first is granted; an empty result array, as after a cancelled request,
        // stores false.
        if (requestCode == 101) {
            SharedPreferences defaultSharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(activityContext);
            Context context = activityContext.getApplicationContext();
            String key = context.getString(R.string.key_notifications_enabled);
            defaultSharedPreferences
                    .edit()
                    .putBoolean(key, grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    .apply();
        }
    }

    /**
     * Signs in with the saved account, or opens the account screen if there is none.
     */
    public final void chooseAccount() {
        // With a saved account, the field is relocked and an AccountRequest submits the stored
        // nickname and password, with SignOutAction as the callback. Without one, a blank account
        // screen opens.
        if (prefs.hasSavedAccount()) {
            restoreSavedNick();
            AccountRequest request = new AccountRequest(8);
            request.callback =
                    new SignOutAction(21, this,
                            request, false);
            request.submit(prefs.getNickname(),
            prefs.getPassword());
        } else {
            openAccount(null);
        }
    }

    public final void applyAvatarTint(String name) {
        // The color comes from the dark or light table according to darkTheme, looked up by the
        // avatar name.
        int avatarColor = darkTheme
                ? AvatarColors.darkColorFor(name) : AvatarColors.lightColorFor(name);
        Drawable background = avatarImage.getDrawable();
        // The tint applies only when the image has a drawable, but the name is saved to
        // preferences either way.
        if (background != null) {
            background = DrawableCompat.wrap(background);
            DrawableCompat.setTint(background, avatarColor);
        }
        prefs.preferences.edit().putString(prefs.context.getString(2131951962), name).apply();
    }

    @Override
    public final void onBackPressed() {
        // The first press only shows the exit notice. A later press closes the dialogs and runs
        // LoginRunnable with value 5 after 700 ms.
        if (!exitRequested) {
            new SnackNotice(activityContext, rootLayout,
                    getResources().getString(R.string.exit_text), -1, 0);
            exitRequested = Boolean.TRUE;
        } else {
            dismissDialogs();
            Handler handler = new Handler();
            handler.postDelayed(new LoginRunnable(this, 5), 700);
        }
    }

    /**
     * Dismisses any open dialog before the activity is destroyed.
     */
    @Override
    public final void onDestroy() {
        // Dialogs are closed before super.onDestroy so that no dialog window outlives the
        // activity.
        dismissDialogs();
        super.onDestroy();
    }

}

/*
 * Hosts the account screens: it picks a starting fragment from the login state and the account
 * passed in the launch intent, then swaps fragments through posted FragmentTask runnables. Its
 * dialog fields are shared state: each show method first calls dismissAllDialogs, which closes
 * every one of them that is showing. A gallery pick goes out with request code 1234 and comes back
 * through onActivityResult, which resolves the file's path and posts a fragment task with the
 * item. Back presses are routed by the name held in fragmentHost.current, and onCreate also builds
 * the sign-in options used by the AuthClient that back navigation signs out of.
 */
package chat.argentina.account;

import signin.SignInOptionsHelper;

import accountui.AccountCallbacks;
import accountui.CallbackHolder;
import accountui.DialogClickListener;
import accountui.FragmentTask;
import accountui.ViewClickListener;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.gallery.ActivityGallery;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.button.MaterialButton;

import app.BaseActivity;
import app.ModalDialog;
import app.DialogParams;
import app.FragmentHost;

import launcher.ActivityDelegate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import model.UserAccount;

import session.SessionManager;

import utils.UiUtils;

import pages.SnackNotice;

import loading.LoadingDialog;

import auth.AuthClient;

import files.FileItem;

import alerts.DialogBuilder;

import dialogs.ConfirmDialogBuilder;

import tasks.DelayedAction;

import picker.GalleryState;

@SuppressLint("InflateParams, SetTextI18n")
public class AccountActivity extends BaseActivity implements AccountCallbacks {
    public static final int NO_FLAGS = 0;

    /**
     * Points at this same instance once onCreate runs; it serves as the Context for inflation,
     * dialogs and snack notices, so those calls need onCreate to have finished.
     */
    public AccountActivity activity;
    public SessionManager session;

    public RelativeLayout rootLayout;
    public FrameLayout bannerContainer;
    public FrameLayout loadingLayout;
    public ProgressBar progressBar;
    public AppCompatTextView loadingText;
    public AppCompatTextView titleView;
    public MaterialButton submitButton;
    public UserAccount account;
    public FragmentHost fragmentHost;

    /**
     * dismissAllDialogs checks each of these nine fields for null and for showing before
     * dismissing, so a field never assigned is harmless.
     */
    public LoadingDialog progressDialog;
    public LoadingDialog waitDialog;
    public ModalDialog confirmDialog;
    public ModalDialog errorDialog;
    public ModalDialog retryDialog;
    public ModalDialog noticeDialog;
    public ModalDialog permissionDialog;
    public ModalDialog customDialog;
    public ModalDialog updateDialog;

    /**
     * Read once in onCreate and used for the theme and the confirm dialog background;
     * showShareDialog and styleButton ask the session again instead.
     */
    public boolean darkTheme;
    public boolean pendingFlag;
    /**
     * Filled from the "account.validation" extra, false when absent; it only matters when the
     * session is not logged in, where it picks the validate fragment over the login fragment.
     */
    public boolean validationRequired;

    public AuthClient signInClient;
    public CallbackHolder callbackHolder;
    /**
     * Set to an empty string in the constructor; back navigation reads fragmentHost.current, not
     * this field.
     */
    public String currentFragmentName;
    /**
     * Built in the constructor with a StartActivityForResult contract, so it exists before
     * onCreate runs.
     */
    public final ActivityDelegate delegate;

    public AccountActivity() {
        this.currentFragmentName = "";
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        this.delegate = new ActivityDelegate(this, contract);
    }

    /**
     * Returns true below API 23 or for a null context, without checking anything; otherwise it
     * returns false at the first permission not granted. An empty argument list also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the overlay without changing the text's visibility, then after 1500 ms runs
     * DelayedAction with code 11 on a Handler tied to the calling thread's looper.
     */
    public final void showLoadingAndDelay() {
        setLoadingVisible(true, false);
        new Handler().postDelayed(new DelayedAction(this, 11), 1500L);
    }

    public final void showShareDialog() {
        dismissAllDialogs();
        // The stored share count goes up by one each time the dialog is built, so a stored 2 is
        // written back as 3; apply() saves it asynchronously.
        int count = session.getShareCount() + 1;
        session.preferences.edit().putInt(session.context.getString(2131951970), count).apply();

        View view = LayoutInflater.from(activity).inflate(2131558478, null);
        AppCompatImageView logoView = view.findViewById(R.id.share_chat_logo);

        UiUtils.tintLogo(activity, logoView.getDrawable(), this.session.isDarkTheme());

        ((MaterialButton) view.findViewById(R.id.share_chat_button)).setOnClickListener(new ViewClickListener(this, 1));

        DialogBuilder builder = new DialogBuilder(activity, 2132017608);
        DialogParams dialog = builder.params;
        dialog.view = view;
        // Not cancelable, so back or an outside tap cannot close it; only the share button
        // listener (code 1) or another dismiss can.
        dialog.cancelable = false;
        customDialog = builder.create();
        customDialog.show();
        // The window is null-checked before the dim is removed and it is sized to the root
        // layout's current width and height.
        if (customDialog.getWindow() != null) {
            customDialog.getWindow().setDimAmount(0f);
            customDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            customDialog.getWindow().setLayout(rootLayout.getWidth(), rootLayout.getHeight());
        }
    }

    public final void openGallery() {
        // The shared selection is cleared before the gallery starts; request code 1234 is the one
        // onActivityResult checks.
        GalleryState.selection = "";
        Activity act = new WeakReference<>(this).get();
        if (act != null) {
            act.startActivityForResult(new Intent(act, ActivityGallery.class), 1234);
        }
    }

    /**
     * Does nothing when rootLayout is null, and swallows any exception, so callers never see this
     * throw.
     */
    public final void hideKeyboard() {
        try {
            if (rootLayout != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                }
            }
        } catch (Exception ignored) { }
    }

    public final void showConfirmDialog() {
        dismissAllDialogs();
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity);
        builder.params.title = getResources().getString(2131951875);
        builder.params.message = getResources().getString(2131951874);
        builder.background = UiUtils.dialogBackground(activity, darkTheme);
        // Not cancelable, so only the negative (code 3) or positive (code 2) listener decides what
        // happens next.
        builder.params.cancelable = false;

        builder.setNegativeButton(activity.getResources().getString(2131951643), new DialogClickListener(this, 3));
        builder.setPositiveButton(activity.getResources().getString(2131951742), new DialogClickListener(this, 2));
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * Showing with showText false leaves the text as it was; hiding also resets the progress bar
     * to indeterminate at 0 so the next show starts from that state.
     */
    public final void setLoadingVisible(boolean visible, boolean showText) {
        if (visible) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (showText) {
                loadingText.setVisibility(View.VISIBLE);
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            progressBar.setIndeterminate(true);
            progressBar.setProgress(0);
        }
    }

    public final void loadFragment(String fragmentName) {
        // FragmentTask code 25 carries the fragment name; runOnUiThread runs it at once on the UI
        // thread, or posts it from any other thread.
        runOnUiThread(new FragmentTask(25, this, fragmentName, false));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; the gallery pick (1234) is the only request code
        // acted on.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1234) {
            FileItem item = data.getParcelableExtra("file.item");
            String path = UiUtils.getPath(activity, item.uri);
            String message;
            // A non-empty path posts FragmentTask code 24 with the picked item; a null or empty
            // path leaves the fragment as it is and shows an error snack instead.
            if (path != null && !path.isEmpty()) {
                runOnUiThread(new FragmentTask(24, this, item, false));
            } else {
                message = getResources().getString(2131951679);
                new SnackNotice(activity, rootLayout, message, 2131099710, -1);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String fragment;

        // The session must exist before the theme is read, and setTheme must come before
        // setContentView so the layout inflates with the chosen theme.
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.session = new SessionManager(this);
        this.darkTheme = this.session.isDarkTheme();
        Chatsi.applyTheme(this, darkTheme);

        if (darkTheme) {
            setTheme(2132017167);
        } else {
            setTheme(2132017166);
        }

        setContentView(2131558428);
        rootLayout = findViewById(R.id.layout);
        titleView = findViewById(R.id.title);
        submitButton = findViewById(R.id.add_button);
        bannerContainer = findViewById(R.id.banner_container);
        loadingLayout = findViewById(R.id.account_loading);
        loadingText = findViewById(R.id.loading_text);
        progressBar = findViewById(R.id.progress_circular);
        // The views are looked up before any fragment is loaded or the loading overlay shown,
        // since setLoadingVisible and the snack notices use them.
        fragmentHost = new FragmentHost(this, bannerContainer);

        submitButton.setOnClickListener(new ViewClickListener(this, 0));

        if (getIntent() != null) {
            this.account = getIntent().getParcelableExtra("my.account");
            getIntent().getBooleanExtra("account.chat", false);
            this.validationRequired = getIntent().getBooleanExtra("account.validation", false);
        }

        // Status checks ignore case: no account shows loading then finishes; a null status, or one
        // that is not "ban", "new" or "usuario", shows loading with "Error 0"; "ban" shows loading
        // with its message; "new" opens the edit fragment; "usuario" opens the account fragment.
        if (this.session.isLoggedIn()) {
            if (this.account == null) {
                showLoadingAndDelay();
                finish();
            } else {
                String type = this.account.status;
                if (type == null) {
                    showLoadingAndDelay();
                    new SnackNotice(activity, rootLayout, "Error 0", 2131099710, 0);
                } else if (type.equalsIgnoreCase("ban")) {
                    showLoadingAndDelay();
                    String message = getResources().getString(2131951665);
                    new SnackNotice(activity, rootLayout, message, 2131099710, 0);
                } else if (this.account.status.equalsIgnoreCase("new")) {
                    fragment = "EDIT_FRAGMENT";
                    loadFragment(fragment);
                } else if (!this.account.status.equalsIgnoreCase("usuario")) {
                    showLoadingAndDelay();
                    new SnackNotice(activity, rootLayout, "Error 0", 2131099710, 0);
                } else {
                    fragment = "ACCOUNT_FRAGMENT";
                    loadFragment(fragment);
                }
            }
        } else {
            fragment = validationRequired ? "VALIDATE_FRAGMENT" : "LOGIN_FRAGMENT";
            loadFragment(fragment);
        }

        if (UiUtils.hasTransitions()) {
            overridePendingTransition(2130771968, 2130772016);
        }

        UiUtils.styleButton(activity, submitButton, session.isDarkTheme());

        // Copy the default sign-in options and add the extra scope
        GoogleSignInOptions defaults = GoogleSignInOptions.y;
        // The scope set is copied into a new HashSet, so adding or removing scopes below leaves
        // the default options untouched.
        SignInOptionsHelper.checkNotNull(defaults);
        HashSet scopes = new HashSet<>(defaults.p);
        boolean tokenRequested = defaults.r;
        String clientId = defaults.u;
        Account signInAccount = defaults.q;
        String domain = defaults.v;
        HashMap extensions = GoogleSignInOptions.l(defaults.w);
        String sessionId = defaults.x;
        scopes.add(GoogleSignInOptions.z);
        // Scope B is dropped only when scope C is also in the set; if C is absent, B stays.
        if (scopes.contains(GoogleSignInOptions.C)) {
            Scope scope = GoogleSignInOptions.B;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // Scope A is added only when a token is requested and there is either no preset account or
        // at least one scope.
        if (tokenRequested && (signInAccount == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.A);
        }
        // The other default fields are passed through as they were read, so only the scope list
        // differs from the defaults.
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), signInAccount, tokenRequested, defaults.s, defaults.t, clientId, domain, extensions, sessionId);
        this.signInClient = new AuthClient(this, options);
    }

    /**
     * In the edit fragment, a "new" account is kept there with a notice and any other status
     * returns to the account fragment. The account fragment sets RESULT_OK with "account.login"
     * true when logged in, and every other fragment finishes without setting a result; both paths
     * sign out before finishing.
     */
    public final void handleBackNavigation() {
        if (fragmentHost.current.equalsIgnoreCase("EDIT_FRAGMENT")) {
            if (this.account.status.equalsIgnoreCase("new")) {
                String message = getResources().getString(2131951661);
                new SnackNotice(activity, rootLayout, message, 2131099710, 0);
            } else {
                loadFragment("ACCOUNT_FRAGMENT");
            }
        } else if (fragmentHost.current.equalsIgnoreCase("ACCOUNT_FRAGMENT")) {
            if (session.isLoggedIn()) {
                Intent intent = new Intent();
                intent.putExtra("account.login", true);
                setResult(RESULT_OK, intent);
            }
            signInClient.signOut();
            finish();
            if (UiUtils.hasTransitions()) {
                overridePendingTransition(2130772016, 2130771969);
            }
        } else {
            signInClient.signOut();
            finish();
            if (UiUtils.hasTransitions()) {
                overridePendingTransition(2130772016, 2130771969);
            }
        }
    }

    public final void dismissAllDialogs() {
        // Each dialog is closed only if it was created and is showing; the order carries no
        // meaning.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public final void onBackPressed() {
        // Any exception thrown while routing the back press just finishes the activity.
        try {
            handleBackNavigation();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled: a grant opens the gallery, and a refusal goes back to
        // the account fragment, finishing the activity if that throws.
        if (requestCode == 1) {
            // A grant result of 0 means granted. An empty result array (a cancelled request) is
            // treated as a refusal.
            if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openGallery();
            } else {
                try {
                    loadFragment("ACCOUNT_FRAGMENT");
                } catch (Exception e) {
                    finish();
                }
            }
        }
    }
}

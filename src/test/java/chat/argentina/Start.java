/*
 * Starts a local account server, follows the app's launch intent through every activity that
 * starts another, then reports the screen it ends on. The report walks the visible view tree
 * printing texts and hints, draws the window and any showing dialog to PNG files, and prints the
 * latest toast. The server is stopped as the last step.
 */
package chat.argentina;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import accountserver.AccountServer;

/**
 * The start (README): launches the app as the launcher does, prints the screen it reaches and
 * writes target/start.png (and target/start-dialog.png while a dialog shows). Not part of `mvn test`; run it with `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Listens on the port of the configured account server URL so the app's requests reach it.
        // Accounts persist in target/accounts.properties between runs.
        AccountServer server = new AccountServer(Uri.parse(app.getString(R.string.account_server_url)).getPort(),
                new File("target/accounts.properties"));
        // Android grants a manifest's normal permissions at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Stops once an activity starts nothing more, or starts an implicit intent that has no
        // component to build.
        while (intent != null && intent.getComponent() != null) {
            // setup takes the activity through create, start and resume and makes it visible.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Drains the main looper so work posted during startup, such as a redirect to the next
            // screen, runs before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // Taking the started intent consumes it, so each one is followed once.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Gives background threads, such as requests to the account server, time to finish, then
        // drains the callbacks they posted to the main thread.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View screen = activity.getWindow().getDecorView();
        print(screen);
        draw(screen, "target/start.png");
        // The latest dialog may already be dismissed, so it is reported only while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
            draw(dialog.getWindow().getDecorView(), "target/start-dialog.png");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        server.server.stop(0);
    }

    private static void draw(View view, String file) throws Exception {
        // The view must already be laid out, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, and returning here skips the
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Tested before TextView so the layout's hint prints in brackets, and the EditText inside
        // it is still reached by the recursion below.
        if (view instanceof TextInputLayout) {
            System.out.println("  [" + ((TextInputLayout) view).getHint() + "]");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets, and a view with neither prints
            // nothing.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

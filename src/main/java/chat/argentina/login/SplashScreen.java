package chat.argentina.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import app.BaseActivity;

/**
 * Launch activity that forwards to the login screen.
 *
 * @see LoginActivity
 */
@SuppressLint("CustomSplashScreen")
public class SplashScreen extends BaseActivity {

    /**
     * Starts the login activity and finishes this one.
     *
     * @param savedInstanceState Saves previous instance values.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the login screen does
        // not return here.
        finish();
    }
}

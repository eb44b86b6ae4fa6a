/*
 * Registers this object as the result receiver once, at construction, and forwards each result to
 * whichever callback is set at that moment. Callers can change the callback before each launch.
 */
package launcher;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

/** Registers an activity-result launcher whose result goes to the callback set before launch. */
public class ActivityDelegate implements ActivityResultCallback<ActivityResult> {
    public final ActivityResultLauncher<android.content.Intent> launcher;
    public ActivityResultCallback<ActivityResult> callback;

    public ActivityDelegate(ComponentActivity activity,
                            ActivityResultContract<android.content.Intent, ActivityResult> contract) {
        // AndroidX requires this registration before the activity is started, so the delegate must
        // be built early, for example in onCreate.
        launcher = activity.registerForActivityResult(contract, this);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A result that arrives while no callback is set is dropped.
        if (callback != null) {
            callback.onActivityResult(result);
        }
    }
}

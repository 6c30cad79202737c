package uk.co.zennevo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.LookupApiServer;
import uk.co.zennevo.handler.MyHandler;

/**
 * Runs each test against a fresh lookup API stand-in on loopback, with backend.url pointing the
 * app at it, and stops the app's request queue afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected LookupApiServer api;

    @Before
    public void startApi() throws Exception {
        api = LookupApiServer.start(0);
        System.setProperty("backend.url", "http://127.0.0.1:" + api.port());
    }

    @After
    public void stopApi() throws Exception {
        Field instance = MyHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        MyHandler handler = (MyHandler) instance.get(null);
        if (handler != null) {
            Field queue = MyHandler.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(handler)).stop();
            instance.set(null, null);
        }
        api.stop();
    }

    /** Idles the main looper, where Volley answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another, a dialog opens or a toast shows. */
    protected static void waitForOutcome(Activity activity) {
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != before || ShadowToast.getLatestToast() != null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the activity that the intent names, as the system would. */
    protected static Activity start(Intent intent) throws ClassNotFoundException {
        assertNotNull("no activity started", intent);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static MainActivity startMain() {
        return start(MainActivity.class, new Intent());
    }

    /** Types the number on the main screen, taps search and waits for the outcome. */
    protected static void search(MainActivity main, String number) {
        ((TextView) main.findViewById(R.id.searchEditText)).setText(number);
        main.findViewById(R.id.searchFab).performClick();
        waitForOutcome(main);
    }

    /** Opens a speed dial and taps its item with this title. */
    protected static void tapDialItem(View dial, String title) {
        ((ViewGroup) dial).getChildAt(1).performClick();
        ViewGroup items = (ViewGroup) ((ViewGroup) dial).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        fail("no item " + title);
    }

    /** Taps a button of the newest dialog and lets it act. */
    protected static AlertDialog clickDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Lays the list out, so that its rows have view holders. */
    protected static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}

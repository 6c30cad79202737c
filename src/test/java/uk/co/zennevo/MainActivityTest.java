package uk.co.zennevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import uk.co.zennevo.model.Codes;
import uk.co.zennevo.model.Comments;
import uk.co.zennevo.model.Views;

public class MainActivityTest extends AppTestBase {

    private static final int[] LINKS = {R.id.privacyPolicyTextView, R.id.aboutAppTextView,
            R.id.alarmNumbersTextView, R.id.newAddedTextView, R.id.topNumbersTextView};

    @Test
    public void launcherEntryStartsTheSearchScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = (MainActivity) start(
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        assertTrue(main.findViewById(R.id.searchEditText).isShown());
        assertTrue(main.findViewById(R.id.searchFab).isShown());
        String[] texts = {"Privacy policy", "About app", "Emergency numbers", "Newly added", "Top numbers"};
        for (int i = 0; i < LINKS.length; i++) {
            TextView link = main.findViewById(LINKS[i]);
            assertTrue(link.isShown());
            assertEquals(texts[i], link.getText().toString());
        }
    }

    @Test
    public void knownNumberOpensItsDetails() {
        api.insertRow("02079460000", "Rang twice, said nothing", "4");
        MainActivity main = startMain();

        search(main, "+44 (0)20 7946-0000");

        Intent details = nextStarted(main);
        assertEquals(DetailsOfNumberActivity.class.getName(), details.getComponent().getClassName());
        ArrayList<Comments> comments = details.getParcelableArrayListExtra(MainActivity.PRZEKAZ_COMMENTS);
        assertEquals(1, comments.size());
        assertEquals("Rang twice, said nothing", comments.get(0).getComment());
        assertEquals("Dangerous", details.getStringExtra(MainActivity.PRZEKAZ_RATE));
        assertEquals("London", ((Codes) details.getSerializableExtra(MainActivity.PRZEKAZ_CODE)).getMiasto());
        assertEquals("1", ((Views) details.getSerializableExtra(MainActivity.PRZEKAZ_VIEWS)).getView());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void unknownNumberOffersTheAddScreen() {
        MainActivity main = startMain();

        search(main, "07700900123");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(clickDialog(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        assertNull(nextStarted(main));

        search(main, "07700900123");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent add = nextStarted(main);
        assertEquals(AddNewNumberActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("07700900123", add.getStringExtra(MainActivity.PRZEKAZ_NUMER));
    }

    @Test
    public void searchNormalisesAndValidatesTheNumber() {
        MainActivity main = startMain();
        EditText box = main.findViewById(R.id.searchEditText);

        box.setText(" ");
        main.findViewById(R.id.searchFab).performClick();
        assertEquals("This field is required", box.getError().toString());
        box.setText("call me");
        main.findViewById(R.id.searchFab).performClick();
        assertEquals("This field must be a phone number", box.getError().toString());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());

        String[][] cases = {{"00447700900123", "7700900123"}, {"+44 7700 900.123", "7700900123"},
                {"0447700900123", "7700900123"}, {"4407700900123", "07700900123"}};
        for (String[] searched : cases) {
            search(main, searched[0]);
            clickDialog(AlertDialog.BUTTON_POSITIVE);
            assertEquals(searched[1], nextStarted(main).getStringExtra(MainActivity.PRZEKAZ_NUMER));
        }
    }

    @Test
    public void withoutNetworkARetryDialogStaysUntilOneIsFound() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startMain();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No internet connection",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog() == again && !again.isShowing());
    }

    @Test
    public void unreachableApiShowsTheErrorToast() {
        MainActivity main = startMain();
        api.stop();

        search(main, "02079460000");

        assertEquals("Could not connect to the database. Try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        assertNull(nextStarted(main));
    }

    @Test
    public void linksAndSpeedDialOpenTheirScreens() {
        MainActivity main = startMain();
        api.insertRow("02079460000", "Courier", "1");
        search(main, "02079460000");
        nextStarted(main);

        Class<?>[] screens = {PrivacyPolicyActivity.class, InformationsActivity.class,
                EmergencyNumbersActivity.class, NewlyAddedActivity.class, TopNumbersActivity.class};
        for (int i = 0; i < LINKS.length; i++) {
            main.findViewById(LINKS[i]).performClick();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }

        String[][] dial = {{"Site", "https://caller-info.example/"},
                {"Terms", "https://caller-info.example/termsandrules.html"},
                {"Contact", "https://caller-info.example/contact.html"}};
        for (String[] item : dial) {
            tapDialItem(main.findViewById(R.id.fabSpeedDial), item[0]);
            Intent browser = nextStarted(main);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(item[1], browser.getDataString());
        }
    }
}

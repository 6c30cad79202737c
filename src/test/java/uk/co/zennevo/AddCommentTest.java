/*
 * Exercises posting a comment against the lookup API server that the base class starts, both from
 * the details screen's add-comment tab and from the add-number screen. Each successful post is
 * followed through its whole chain: the confirmation toast, the form finishing, and a freshly
 * started details screen whose intent carries the reloaded comment list, newest first. Other tests
 * cover validation that sends nothing, preset buttons that post only after a confirming dialog, a
 * screen destroyed mid-post, and an insert refused for an empty number. The helpers run in order:
 * open the tab, fill the form, tap, then wait.
 */
package uk.co.zennevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import uk.co.zennevo.model.Comments;

public class AddCommentTest extends AppTestBase {

    /** The details screen of a number with one comment, on its add-comment tab. */
    private Activity addCommentTab() throws Exception {
        return addCommentTab(detailsOfKnownNumber().get());
    }

    /** Searches a number with one comment and starts the details screen that the search opens. */
    private ActivityController<DetailsOfNumberActivity> detailsOfKnownNumber() throws Exception {
        // One stored row gives the number a single comment, so a successful post leaves two.
        api.insertRow("02079460000", "Courier", "1");
        MainActivity main = startMain();
        search(main, "02079460000");
        // The search only records the intent it would start; building from it with setup takes the
        // details screen through create, start and resume.
        return Robolectric.buildActivity(DetailsOfNumberActivity.class, nextStarted(main)).setup();
    }

    private static Activity addCommentTab(Activity details) {
        ((ViewPager) details.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The pager builds the third page lazily, so the form's fields exist only once its
        // fragment is attached.
        waitFor(() -> details.findViewById(R.id.commentEditText) != null);
        return details;
    }

    private static void fill(Activity form, String comment, int rating, boolean terms) {
        ((EditText) form.findViewById(R.id.commentEditText)).setText(comment);
        // A rating of 0 leaves every radio button unchecked, which the preset-button test relies
        // on.
        if (rating != 0) {
            form.findViewById(rating).performClick();
        }
        ((CheckBox) form.findViewById(R.id.regulationsCheckBox)).setChecked(terms);
    }

    /** Taps add and returns the fresh details screen's comments. */
    private static ArrayList<Comments> postAndOpenDetails(Activity form) {
        form.findViewById(R.id.addFab).performClick();
        return comments(freshDetails(form));
    }

    private static ArrayList<Comments> comments(Intent details) {
        return details.getParcelableArrayListExtra(MainActivity.PRZEKAZ_COMMENTS);
    }

    /** Waits for the post and the reloaded chain, and returns the intent of the fresh details screen. */
    private static Intent freshDetails(Activity form) {
        // Checks the toast, the started screen's class and that the form finishes; getting the
        // intent takes it off the queue, so later nextStarted calls see only newer screens.
        waitForOutcome(form);
        assertEquals("Comment added for number 02079460000", ShadowToast.getTextOfLatestToast());
        // The toast can show before the reload has finished, so the started screen is awaited on
        // its own.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent details = nextStarted(form);
        assertEquals(DetailsOfNumberActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(form.isFinishing());
        return details;
    }

    @Test
    public void typedCommentOnTheTabReachesFreshDetails() throws Exception {
        Activity details = addCommentTab();
        fill(details, "Asked for my bank details", R.id.niebezpiecznyRadioButton, true);

        ArrayList<Comments> comments = postAndOpenDetails(details);

        // Index 0 holds the new comment, so the list comes back newest first, and the dangerous
        // rating is sent as 4.
        assertEquals(2, comments.size());
        assertEquals("Asked for my bank details", comments.get(0).getComment());
        assertEquals("4", comments.get(0).getRating());
    }

    @Test
    public void leavingTheTabWhileItPostsEndsTheChainQuietly() throws Exception {
        ActivityController<DetailsOfNumberActivity> screen = detailsOfKnownNumber();
        Activity details = addCommentTab(screen.get());
        fill(details, "Hung up at once", R.id.irytujacyRadioButton, true);
        details.findViewById(R.id.addFab).performClick();
        // Destroying the screen right after the tap makes the server's answer arrive with no live
        // screen.
        screen.pause().stop().destroy();

        // The server's count reaching 2 shows the post was stored even though its screen is gone.
        waitFor(() -> api.comments("02079460000") == 2);
        // A further second of idling gives any late answer time to reach the main looper before
        // checking that no screen was started.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(nextStarted(details));
    }

    @Test
    public void typedCommentOnTheAddScreenReachesFreshDetails() {
        Activity form = start(AddNewNumberActivity.class,
                new Intent().putExtra(MainActivity.PRZEKAZ_NUMER, "02079460000"));
        fill(form, "Parcel on its way", R.id.pozytywnyRadioButton, true);

        ArrayList<Comments> comments = postAndOpenDetails(form);

        // With no stored row, the posted comment is the only one, and the positive rating is sent
        // as 1.
        assertEquals(1, comments.size());
        assertEquals("Parcel on its way", comments.get(0).getComment());
        assertEquals("1", comments.get(0).getRating());
    }

    @Test
    public void formReportsWhatIsMissingAndPostsNothing() throws Exception {
        Activity details = addCommentTab();
        EditText comment = details.findViewById(R.id.commentEditText);

        // One tap on an empty form reports both the missing text and the missing rating.
        details.findViewById(R.id.addFab).performClick();
        assertEquals("This field is required", comment.getError().toString());
        assertEquals("Please choose a rating for the comment", ShadowToast.getTextOfLatestToast());

        fill(details, "Silent call", R.id.pozytywnyRadioButton, false);
        // The rating buttons act as one group: choosing another one unchecks the first.
        details.findViewById(R.id.irytujacyRadioButton).performClick();
        assertFalse(((RadioButton) details.findViewById(R.id.pozytywnyRadioButton)).isChecked());
        assertTrue(((RadioButton) details.findViewById(R.id.irytujacyRadioButton)).isChecked());
        details.findViewById(R.id.addFab).performClick();
        assertEquals("You must accept the terms and rules", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Preset buttons check the terms too, before any confirming dialog can open.
        details.findViewById(R.id.buttonKurier).performClick();
        assertEquals("You must accept the terms and rules", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Nothing was sent: no spinner, no started screen, and the server still holds only the
        // original comment.
        assertEquals(View.GONE, details.findViewById(R.id.progressBar).getVisibility());
        assertNull(nextStarted(details));
        assertEquals(1, api.comments("02079460000"));

        // The terms text opens a view intent for the rules page.
        details.findViewById(R.id.regulationsTextView).performClick();
        assertEquals("https://site.example/termsandrules.html", nextStarted(details).getDataString());
    }

    @Test
    public void presetButtonsPostTheirTextAfterConfirming() throws Exception {
        Activity form = start(AddNewNumberActivity.class,
                new Intent().putExtra(MainActivity.PRZEKAZ_NUMER, "02079460000"));
        // Empty text and no rating, with the terms accepted, so only the preset button supplies
        // the comment.
        fill(form, "", 0, true);

        form.findViewById(R.id.buttonNaciaganie).performClick();
        // Cancelling the first dialog must post nothing, which the count of 1 below confirms.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        form.findViewById(R.id.buttonNaciaganie).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent details = freshDetails(form);
        assertEquals(1, api.comments("02079460000"));
        assertEquals("Scam", comments(details).get(0).getComment());
        assertEquals("4", comments(details).get(0).getRating());

        // The tab's own eight buttons, each tapped on the fresh details that the one before opened
        int[] buttons = {R.id.buttonTelemarketing, R.id.buttonWindykacja, R.id.buttonAutomat,
                R.id.buttonNaciaganie, R.id.buttonKurier, R.id.buttonNumerPozytywny, R.id.buttonUslugi,
                R.id.buttonNumerPrywatny};
        // Each pass opens the details intent that the previous post started, so comments pile up:
        // pass i expects i + 2, e.g. 2 on the first pass after the earlier Scam post.
        for (int i = 0; i < buttons.length; i++) {
            Activity tab = addCommentTab(start(details));
            fill(tab, "", 0, true);
            Button button = tab.findViewById(buttons[i]);
            button.performClick();
            // waitForOutcome treats any toast as an outcome, so clearing the old one keeps it from
            // ending the wait early.
            ShadowToast.reset();
            clickDialog(AlertDialog.BUTTON_POSITIVE);
            ArrayList<Comments> comments = comments(details = freshDetails(tab));
            assertEquals(i + 2, comments.size());
            assertEquals(button.getText().toString(), comments.get(0).getComment());
            // The first four buttons post rating 4 and the other four post rating 1.
            assertEquals(i < 4 ? "4" : "1", comments.get(0).getRating());
        }
    }

    @Test
    public void refusedInsertShowsTheMessageAndGivesTheButtonBack() {
        // An empty number should end in a message rather than a stored comment.
        Activity form = start(AddNewNumberActivity.class, new Intent().putExtra(MainActivity.PRZEKAZ_NUMER, ""));
        fill(form, "Who is this", R.id.neutralnyRadioButton, true);

        form.findViewById(R.id.addFab).performClick();
        waitForOutcome(form);

        assertEquals("The number is empty", ShadowToast.getTextOfLatestToast());
        // The spinner is hidden and the add button is shown again, so the user can retry.
        assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
        assertTrue(form.findViewById(R.id.addFab).isShown());
        assertNull(nextStarted(form));
    }
}

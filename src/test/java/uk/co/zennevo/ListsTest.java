/*
 * Checks the newly added and top numbers list screens. It covers opening each from the main
 * screen, the order and content of their rows, tapping a row through to the details screen,
 * pulling to refresh, a failed refresh, the coloured rating labels, and a row whose number has no
 * stored comments. Lists are either loaded through the main screen's links against the API server
 * or started directly with a prepared extra. Rows are read only through laidOut, because a list
 * that has not been laid out has no view holders.
 */
package uk.co.zennevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.zennevo.model.Comments;
import uk.co.zennevo.model.TopNumber;

public class ListsTest extends AppTestBase {

    /** Taps the main screen's link and starts the list screen that it opens. */
    private static Activity openList(int link) throws Exception {
        MainActivity main = startMain();
        main.findViewById(link).performClick();
        // The link loads the list before starting its screen, so the intent appears only after the
        // request answers.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return start(nextStarted(main));
    }

    /** Searches a known number on a main screen, which counts one check of it. */
    private static void searchOnMain(String number) {
        MainActivity main = startMain();
        search(main, number);
        // Each search counts one check; the details intent it starts is taken off the queue and
        // dropped.
        nextStarted(main);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Pulls to refresh, as the swipe gesture would, and waits for the reload. */
    private static void pullToRefresh(Activity activity) throws Exception {
        pullToRefresh(activity, () -> { });
    }

    /** Pulls to refresh, does what the user does while it loads, and waits for the reload. */
    private static void pullToRefresh(Activity activity, Runnable whileLoading) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing(true) only shows the spinner, so the private listener is read by
        // reflection and called directly, as the swipe gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Runs after the reload is requested and before its answer is handled, since answers land
        // only when waitFor idles the looper.
        whileLoading.run();
        // The screen is expected to clear the spinner once its reload ends, whether it succeeds or
        // fails.
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void newlyAddedListsNewestFirstAndTapsThroughToDetails() throws Exception {
        api.insertRow("02079460000", "Courier", "1");
        api.insertRow("01179460000", "Debt collection", "4");
        Activity list = openList(R.id.newAddedTextView);
        RecyclerView rows = laidOut(list, R.id.newlyAddedRecyclerView);

        assertEquals(2, rows.getAdapter().getItemCount());
        // The second stored row comes first, so the list is newest first.
        assertEquals("01179460000", text(rows, 0, R.id.numberTextView));
        assertEquals("Debt collection", text(rows, 0, R.id.descriptionTextView));

        // Tapping the older row loads that number and opens its details with its comment.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForOutcome(list);
        Intent details = nextStarted(list);
        assertEquals(DetailsOfNumberActivity.class.getName(), details.getComponent().getClassName());
        ArrayList<Comments> comments = details.getParcelableArrayListExtra(MainActivity.PRZEKAZ_COMMENTS);
        assertEquals("Courier", comments.get(0).getComment());
    }

    @Test
    public void topNumbersListsViewsAndTapsThroughToDetails() throws Exception {
        api.insertRow("02079460000", "Courier", "1");
        // Two searches give the number a views count of 2.
        searchOnMain("02079460000");
        searchOnMain("02079460000");
        Activity list = openList(R.id.topNumbersTextView);
        RecyclerView rows = laidOut(list, R.id.topNumbersRecyclerView);

        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("02079460000", text(rows, 0, R.id.numberTextView));
        assertEquals("2", text(rows, 0, R.id.viewsTextView));

        // In this list the tap target is the row's details button, not the row itself.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detailsFab).performClick();
        waitForOutcome(list);
        assertEquals(DetailsOfNumberActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReloadsWithoutDoubling() throws Exception {
        api.insertRow("02079460000", "Courier", "1");
        searchOnMain("02079460000");
        Activity newest = openList(R.id.newAddedTextView);
        Activity top = openList(R.id.topNumbersTextView);
        // This row is stored after both lists have loaded, so only a refresh can show it.
        api.insertRow("07700900123", "Scam", "4");

        pullToRefresh(newest);
        // Two rows, not three, show that the refresh replaced the list instead of appending to it.
        assertEquals(2, laidOut(newest, R.id.newlyAddedRecyclerView).getAdapter().getItemCount());
        pullToRefresh(top);
        // The new number was never searched, so top numbers still has one row.
        assertEquals(1, laidOut(top, R.id.topNumbersRecyclerView).getAdapter().getItemCount());
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndEmptiesTheList() throws Exception {
        ArrayList<Comments> comments = new ArrayList<>();
        ArrayList<TopNumber> numbers = new ArrayList<>();
        // Forty rows give the list something to scroll while the refresh is pending.
        for (int i = 0; i < 40; i++) {
            comments.add(new Comments("0207946000" + i, "1", "a"));
            numbers.add(new TopNumber("0207946000" + i, "1"));
        }
        Activity[] lists = {start(NewlyAddedActivity.class, new Intent().putParcelableArrayListExtra(MainActivity.PRZEKAZ_COMMENTS, comments)),
                start(TopNumbersActivity.class, new Intent().putParcelableArrayListExtra(MainActivity.PRZEKAZ_TOP_NUMBERS, numbers))};
        int[] ids = {R.id.newlyAddedRecyclerView, R.id.topNumbersRecyclerView};
        // With the server stopped, each refresh fails to connect.
        api.stop();

        for (int i = 0; i < lists.length; i++) {
            RecyclerView rows = lists[i].findViewById(ids[i]);
            ShadowToast.reset();
            // The list is scrolled while the reload is pending; after the failure, the connection
            // toast shows and the list holds no rows.
            pullToRefresh(lists[i], () -> rows.scrollBy(0, 2000));
            assertEquals("Could not connect to the database. Try again later.", ShadowToast.getTextOfLatestToast());
            assertEquals(0, rows.getChildCount());
        }
    }

    @Test
    public void newlyAddedShowsRatingLabelsInTheirColours() {
        ArrayList<Comments> comments = new ArrayList<>(Arrays.asList(new Comments("1", "1", "a"),
                new Comments("2", "2", "b"), new Comments("3", "3", "c"), new Comments("4", "4", "d"),
                new Comments("5", "0", "e")));
        Activity list = start(NewlyAddedActivity.class,
                new Intent().putParcelableArrayListExtra(MainActivity.PRZEKAZ_COMMENTS, comments));
        RecyclerView rows = laidOut(list, R.id.newlyAddedRecyclerView);

        // Ratings 1 to 4 each map to a label and colour, while rating 0 is shown as its own text
        // in black.
        String[] labels = {"Positive", "Neutral", "Annoying", "Dangerous", "0"};
        int[] colours = {0xFF009933, 0xFFA0A0A0, 0xFFFEB236, 0xFFE60000, 0xFF000000};
        for (int i = 0; i < labels.length; i++) {
            TextView opinion = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.opinionTextView);
            assertEquals(labels[i], opinion.getText().toString());
            assertEquals(colours[i], opinion.getCurrentTextColor());
        }
    }

    @Test
    public void newlyAddedRowOfAnUnknownNumberOffersTheAddScreen() {
        ArrayList<Comments> comments = new ArrayList<>(Arrays.asList(new Comments("07700900123", "1", "a")));
        Activity list = start(NewlyAddedActivity.class,
                new Intent().putParcelableArrayListExtra(MainActivity.PRZEKAZ_COMMENTS, comments));
        // No row is stored for this number, so the tap ends in a dialog whose positive button
        // opens the add screen with the number.
        laidOut(list, R.id.newlyAddedRecyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForOutcome(list);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("07700900123", nextStarted(list).getStringExtra(MainActivity.PRZEKAZ_NUMER));

        // Started without a comment list, the screen finishes at once.
        Activity withoutExtra = start(NewlyAddedActivity.class, new Intent());
        assertEquals(true, withoutExtra.isFinishing());
    }
}

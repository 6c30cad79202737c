/*
 * Checks the number details screen: the statistics it shows after a real search, the no-data and
 * United Kingdom fallbacks, the colours and icons of comment rows by rating, the speed dial's
 * call, map and home actions, and where the map screen centres for a set of codes. Most tests
 * start the screen directly from an intent built by details(), holding a comment list, a rate
 * text, codes and empty view counts. In that case only the map's geocoding has to be waited for,
 * while the first test goes through a search against the API server.
 */
package uk.co.zennevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.zennevo.model.Codes;
import uk.co.zennevo.model.Comments;
import uk.co.zennevo.model.Views;

public class DetailsOfNumberActivityTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Mirrors the extras a search passes, but the Views are always empty, so check counts and
     * dates read as missing.
     */
    private static Intent details(String rate, Codes codes, Comments... comments) {
        return new Intent().putParcelableArrayListExtra(MainActivity.PRZEKAZ_COMMENTS, new ArrayList<>(Arrays.asList(comments)))
                .putExtra(MainActivity.PRZEKAZ_RATE, rate)
                .putExtra(MainActivity.PRZEKAZ_CODE, codes)
                .putExtra(MainActivity.PRZEKAZ_VIEWS, new Views());
    }

    @Test
    public void searchOpensTabsWithTheStatistics() throws Exception {
        // Two stored comments give a count of 2, and the single search below counts one check.
        api.insertRow("02079460000", "Sales call", "3");
        api.insertRow("02079460000", "Sold me nothing", "2");
        MainActivity main = startMain();
        search(main, "02079460000");
        Activity details = start(nextStarted(main));

        assertEquals("Number details 02079460000", details.getTitle().toString());
        TabLayout tabs = details.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Add comment", tabs.getTabAt(2).getText().toString());
        // Codes are shown with their dialling form in brackets: country 44 as +44 (0044), local 20
        // as 20 (020), and full 4420 as 4420 (004420).
        String[] values = {"Annoying", "2", "1", "United Kingdom", "+44 (0044)", "London", "20 (020)", "4420 (004420)"};
        int[] ids = {R.id.rankingTextView, R.id.commentsCountTextView, R.id.searchingCountTextView,
                R.id.countryTextView, R.id.countryCodeTextView, R.id.cityTextView,
                R.id.directionLokalTextView, R.id.codeTextView};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(details, ids[i]));
        }
        // The first check is stamped when the search runs, so only its date-time format can be
        // asserted.
        assertTrue(text(details, R.id.firstCheckingTextView).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        ViewPager pager = details.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager and the tabs follow each other in both directions.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());

        // Back finishes the screen with RESULT_CANCELED.
        details.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
    }

    @Test
    public void statisticsShowNoDataAndTheUkFallback() {
        // An empty rate, empty Codes and empty Views leave each of these statistics as No data,
        // yet this ten-digit number still gets the United Kingdom country and prefix.
        Activity shortNumber = start(DetailsOfNumberActivity.class,
                details("", new Codes(), new Comments("7700900123", "1", "Fine")));
        int[] noData = {R.id.rankingTextView, R.id.searchingCountTextView, R.id.firstCheckingTextView,
                R.id.lastCheckingTextView, R.id.cityTextView, R.id.directionLokalTextView, R.id.codeTextView};
        for (int id : noData) {
            assertEquals("No data", text(shortNumber, id));
        }
        assertEquals("United Kingdom", text(shortNumber, R.id.countryTextView));
        assertEquals("+44 (0044)", text(shortNumber, R.id.countryCodeTextView));

        // This eleven-digit number starting with 33 gets no such fallback.
        Activity longNumber = start(DetailsOfNumberActivity.class,
                details("Positive", new Codes(), new Comments("33123456789", "1", "Fine")));
        assertEquals("No data", text(longNumber, R.id.countryTextView));
        assertEquals("No data", text(longNumber, R.id.countryCodeTextView));

        // With codes supplied, country 33 becomes +33 (0033), local 1 becomes 1 (01), and full 331
        // becomes 331 (00331).
        Activity abroad = start(DetailsOfNumberActivity.class,
                details("Positive", new Codes("331", "France", "33", "Paris", "1"), new Comments("33123456789", "1", "Fine")));
        assertEquals("France", text(abroad, R.id.countryTextView));
        assertEquals("+33 (0033)", text(abroad, R.id.countryCodeTextView));
        assertEquals("1 (01)", text(abroad, R.id.directionLokalTextView));
        assertEquals("331 (00331)", text(abroad, R.id.codeTextView));
    }

    @Test
    public void commentsShowTheirRatingsColours() {
        // Ratings 1 to 5 in order, so row i carries rating i + 1.
        Activity details = start(DetailsOfNumberActivity.class, details("Positive", new Codes(),
                new Comments("020", "1", "a"), new Comments("020", "2", "b"), new Comments("020", "3", "c"),
                new Comments("020", "4", "d"), new Comments("020", "5", "e")));
        RecyclerView list = laidOut(details, R.id.commentsRecyclerView);
        // Each pair is the icon background, then the comment background; rating 5 gets a white
        // icon background and no icon, recorded as 0.
        int[][] colours = {{0xFF375F1B, 0xFF009933}, {0xFF505050, 0xFFA0A0A0}, {0xFFC0B002, 0xFFFEB236},
                {0xFFA70F01, 0xFFE60000}, {0xFFFFFFFF, 0xFF505050}};
        int[] icons = {R.drawable.ic_positive, R.drawable.ic_neutral, R.drawable.ic_annoying, R.drawable.ic_dangerous, 0};
        for (int i = 0; i < colours.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            ImageView icon = row.findViewById(R.id.opinionImageView);
            assertEquals(colours[i][0], ((ColorDrawable) icon.getBackground()).getColor());
            assertEquals(colours[i][1], ((ColorDrawable) row.findViewById(R.id.commentTextView).getBackground()).getColor());
            // An icon with no drawable counts as 0; otherwise the resource it was created from is
            // compared.
            assertEquals(icons[i], icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void speedDialCallsMapsAndGoesHome() {
        Codes codes = new Codes("4420", "United Kingdom", "44", "London", "20");
        Activity details = start(DetailsOfNumberActivity.class, details("Positive", codes, new Comments("02079460000", "1", "a")));
        View dial = details.findViewById(R.id.fabSpeedDial);

        // Call opens the dialler with the comment's number rather than placing the call.
        tapDialItem(dial, "Call");
        Intent call = nextStarted(details);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02079460000", call.getDataString());

        // Map hands the codes on to MapsActivity, whose city is checked here.
        tapDialItem(dial, "Map");
        Intent map = nextStarted(details);
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("London", ((Codes) map.getSerializableExtra(MainActivity.PRZEKAZ_CODE)).getMiasto());

        // Home starts the main screen and finishes this one.
        tapDialItem(dial, "Home");
        assertEquals(MainActivity.class.getName(), nextStarted(details).getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void mapZoomsOnTheCityOrShowsTheCountry() {
        // A known city is centred at zoom 13, while empty codes fall back to a country-wide view
        // at zoom 5.
        assertEquals("51.5074, -0.1278 zoom 13.0", camera(new Codes("4420", "United Kingdom", "44", "London", "20")));
        assertEquals("54.0, -2.0 zoom 5.0", camera(new Codes()));
        // Two places share this name: the geocoder's first and best match is the one shown
        assertEquals("51.5842, -2.9977 zoom 13.0", camera(new Codes("441633", "United Kingdom", "44", "Newport", "1633")));
    }

    /** Opens the map for the codes and waits for the geocoded camera position. */
    private static String camera(Codes codes) {
        // The camera is placed only after geocoding answers, so the test idles until the map
        // view's text carries a zoom.
        Activity map = start(MapsActivity.class, new Intent().putExtra(MainActivity.PRZEKAZ_CODE, codes));
        waitFor(() -> text(map, R.id.mapView).contains("zoom"));
        return text(map, R.id.mapView);
    }
}

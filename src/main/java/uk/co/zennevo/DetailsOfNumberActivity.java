/*
 * Shows the details of one phone number handed over by the caller. The intent must carry a
 * non-empty list of Comments under PRZEKAZ_COMMENTS and a Codes value under PRZEKAZ_CODE. The
 * first comment supplies the number used in the title and in the dial action. A ViewPager and
 * TabLayout are linked so that each follows the other. A speed-dial menu opens the dialer,
 * forwards the code to MapsActivity or restarts at MainActivity. Up and Back both finish with
 * RESULT_CANCELED.
 */
package uk.co.zennevo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.internal.NavigationMenu;
import com.google.android.material.tabs.TabLayout;

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.util.ArrayList;

import uk.co.zennevo.adapter.PageAdapter;
import uk.co.zennevo.model.Codes;
import uk.co.zennevo.model.Comments;

public class DetailsOfNumberActivity extends AppCompatActivity {

    /**
     * Intent extra keys; PRZEKAZ_CODE is also reused as the key when the code is forwarded to
     * MapsActivity.
     */
    public static final String PRZEKAZ_COMMENTS = "przekaz_comments";
    public static final String PRZEKAZ_CODE = "przekaz_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_of_number);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        FabSpeedDial fabSpeedDial = findViewById(R.id.fabSpeedDial);

        final ArrayList<Comments> commentsList = getIntent().getParcelableArrayListExtra(PRZEKAZ_COMMENTS);
        // Index 0 is read directly, so an empty or missing list fails here; the title is the
        // string resource, a space, then the number.
        setTitle(getString(R.string.szczegoly_numeru) + " " + commentsList.get(0).getTel_number());

        final Codes code = (Codes) getIntent().getSerializableExtra(PRZEKAZ_CODE);

        final ViewPager viewPager = findViewById(R.id.viewPager);

        // The page count comes from the tabs declared in the layout, so tab position i maps to
        // page i.
        final PageAdapter pageAdapter =
                new PageAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pageAdapter);

        // Together with the tab listener below, this syncs both ways: swiping selects the matching
        // tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        fabSpeedDial.setMenuListener(new FabSpeedDial.MenuListener() {
            @Override
            public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                // Returning true lets the menu open.
                return true;
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                if (menuItem.getItemId()==R.id.action_call){
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + commentsList.get(0).getTel_number()));
                    startActivity(intent);

                } else if (menuItem.getItemId()==R.id.action_map) {
                    Intent intent = new Intent(getApplicationContext(),MapsActivity.class);
                    // Codes is passed on as a Serializable extra under the same key it arrived
                    // with.
                    intent.putExtra(PRZEKAZ_CODE,code);
                    startActivity(intent);

                } else if (menuItem.getItemId()==R.id.action_home) {
                    // Finishing the affinity's activities first means Back from the new
                    // MainActivity does not return to this stack.
                    finishAffinity();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
                // Every selection is reported as handled, including ids that match no branch.
                return true;
            }

            @Override
            public void onMenuClosed() { }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // An empty cancelled result is set for a caller that started this screen for a result.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}

/*
 * Shows an information screen. onCreate loads a banner ad, slides the logo down into its layout
 * position, then fades in three info blocks one by one once the slide ends.
 */
package uk.co.zennevo;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class InformationsActivity extends AppCompatActivity {

    private ImageView logoImageView;

    private LinearLayout firstInfoLinearLayout;
    private LinearLayout secondInfoLinearLayout;
    private LinearLayout thirdInfoLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informations);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        logoImageView = findViewById(R.id.logoImageView);

        firstInfoLinearLayout = findViewById(R.id.firstInfoLinearLayout);
        secondInfoLinearLayout = findViewById(R.id.secondInfoLinearLayout);
        thirdInfoLinearLayout = findViewById(R.id.thirdInfoLinearLayout);

        animateLayoutChanges();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Returns half the screen height in pixels minus 300; for example, a 1920 px height gives 660.
     * Heights below 600 px give a negative value, which reverses the slide direction.
     */
    private int calculateMoveYBy() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        return (height / 2 - 300);
    }

    private void animateLayoutChanges() {
        int moveYBy = calculateMoveYBy();
        // The logo is first shifted up by moveYBy and then animated back by the same amount, so it
        // ends at its layout position after 500 ms.
        logoImageView.setTranslationY(- moveYBy);
        logoImageView.animate()
                .translationYBy(moveYBy)
                .setDuration(500);

        // The first delay equals the logo's 500 ms slide, and each later block adds 75 ms, so the
        // fades begin at 500, 575 and 650 ms.
        firstInfoLinearLayout.animate()
                .alpha(1.0f)
                .setDuration(250)
                .setStartDelay(500);

        secondInfoLinearLayout.animate()
                .alpha(1.0f)
                .setDuration(250)
                .setStartDelay(575);

        thirdInfoLinearLayout.animate()
                .alpha(1.0f)
                .setDuration(250)
                .setStartDelay(650);
    }
}

/*
 * Lists emergency numbers. onCreate loads a banner ad and looks up six row layouts, then fades
 * those rows to full opacity one after another. callTo opens the dialer with the text of whichever
 * button was tapped.
 */
package uk.co.zennevo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EmergencyNumbersActivity extends AppCompatActivity {

    /**
     * The rows are kept as fields so that animateLayoutChanges can reach them after onCreate has
     * looked them up.
     */
    private LinearLayout mainEmergencyNumberLinearLayout;
    private LinearLayout anotherEmergencyNumberLinearLayout;
    private LinearLayout policeLinearLayout;
    private LinearLayout callingFromMobileLinearLayout;
    private LinearLayout nonEmergencySituationsLinearLayout;
    private LinearLayout callToLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_numbers);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mainEmergencyNumberLinearLayout = findViewById(R.id.mainEmergencyNumberLinearLayout);
        anotherEmergencyNumberLinearLayout = findViewById(R.id.anotherEmergencyNumberLinearLayout);
        policeLinearLayout = findViewById(R.id.policeLinearLayout);
        callingFromMobileLinearLayout = findViewById(R.id.callingFromMobileLinearLayout);
        nonEmergencySituationsLinearLayout = findViewById(R.id.nonEmergencySituationsLinearLayout);
        callToLinearLayout = findViewById(R.id.callToLinearLayout);

        // This must run after the lookups above; before them, the fields are null.
        animateLayoutChanges();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Each row animates alpha to 1 over 250 ms, and the start delays step by 75 ms. Row one starts
     * at 0 ms and row six at 375 ms, so the whole cascade ends at 625 ms. ViewPropertyAnimator
     * starts on its own without a start() call.
     */
    private void animateLayoutChanges() {
        mainEmergencyNumberLinearLayout.animate()
                .alpha(1.0f)
                .setDuration(250);

        anotherEmergencyNumberLinearLayout.animate()
                .alpha(1.0f)
                .setDuration(250)
                .setStartDelay(75);

        policeLinearLayout.animate()
                .alpha(1.0f)
                .setDuration(250)
                .setStartDelay(150);

        callingFromMobileLinearLayout.animate()
                .alpha(1.0f)
                .setDuration(250)
                .setStartDelay(225);

        nonEmergencySituationsLinearLayout.animate()
                .alpha(1.0f)
                .setDuration(250)
                .setStartDelay(300);

        callToLinearLayout.animate()
                .alpha(1.0f)
                .setDuration(250)
                .setStartDelay(375);
    }

    /**
     * The public single-View signature suits an android:onClick handler. The view must be a Button
     * or the cast throws. Text such as " 123 " is trimmed and becomes "tel:123".
     */
    public void callTo(View view) {
        String phoneNumber = ((Button) view).getText().toString().trim();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }
}

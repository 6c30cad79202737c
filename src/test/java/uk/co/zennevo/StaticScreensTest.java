package uk.co.zennevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import uk.co.zennevo.model.Contact;
import uk.co.zennevo.sharedpreferencecs.SharedPreferencesContacts;

public class StaticScreensTest extends AppTestBase {

    @Test
    public void emergencyNumberButtonOpensTheDialer() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.alarmNumbersTextView).performClick();
        Activity emergency = start(nextStarted(main));
        ViewGroup police = emergency.findViewById(R.id.policeLinearLayout);
        assertEquals(1f, police.getAlpha(), 0f);

        Button number = (Button) police.getChildAt(1);
        number.performClick();

        Intent dial = nextStarted(emergency);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:101", dial.getDataString());
    }

    @Test
    public void upClosesTheAboutAndPrivacyScreens() {
        for (Class<? extends Activity> screen : Arrays.asList(InformationsActivity.class, PrivacyPolicyActivity.class)) {
            Activity activity = start(screen, new Intent());
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void savedContactsComeBackAndClear() {
        SharedPreferencesContacts saved = new SharedPreferencesContacts(RuntimeEnvironment.getApplication());
        assertTrue(saved.loadSharedPreferences().isEmpty());

        saved.saveSharedPreferences(Arrays.asList(new Contact("Surgery", "02079460000"), new Contact("Bank", "08001111")));
        List<Contact> loaded = new SharedPreferencesContacts(RuntimeEnvironment.getApplication()).loadSharedPreferences();
        assertEquals(2, loaded.size());
        assertEquals("Bank", loaded.get(1).getName());
        assertEquals("02079460000", loaded.get(0).getNumber());

        saved.clearSharedPreferences();
        assertTrue(new SharedPreferencesContacts(RuntimeEnvironment.getApplication()).loadSharedPreferences().isEmpty());
    }
}

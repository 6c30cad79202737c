/*
 * Stores a list of Contact objects as one JSON string under a single key in a private
 * SharedPreferences file, using Gson to convert both ways. The constructor opens the file and
 * creates one editor that all three methods reuse. Saving replaces the whole stored list, loading
 * returns an empty list when nothing has been saved, and clearing removes every key in the file.
 */
package uk.co.zennevo.sharedpreferencecs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import uk.co.zennevo.model.Contact;

/**
 * Klasa odpowiedzialna za operacje na liscie zapisanych kontaktow
 */
public class SharedPreferencesContacts {
    private Context context;
    private SharedPreferences shref;
    private SharedPreferences.Editor editor;
    private static final String CONTACT_LIST_KEY = "contact_list_key";
    private static final String CONTACT_LIST_PREFERENCES = "contact_list_preferences";

    public SharedPreferencesContacts(Context context) {
        this.context = context;
        shref = this.context.getSharedPreferences(CONTACT_LIST_PREFERENCES, Context.MODE_PRIVATE);
        editor = shref.edit();
    }

    public void saveSharedPreferences(List<Contact> contacts) {
        Gson gson = new Gson();
        String str = gson.toJson(contacts);
        // The old entry is removed and applied first; the new JSON string is then put and written
        // synchronously with commit.
        editor.remove(CONTACT_LIST_KEY).apply();
        editor.putString(CONTACT_LIST_KEY, str);
        editor.commit();
    }

    public List<Contact> loadSharedPreferences() {
        List<Contact> list = new ArrayList<>();
        // When the key is absent, the empty ArrayList created above is returned.
        if (shref.contains(CONTACT_LIST_KEY)) {
            String str = shref.getString(CONTACT_LIST_KEY, "");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<Contact> type, so Gson
            // builds Contact objects rather than generic maps.
            Type type = new TypeToken<List<Contact>>() {
            }.getType();
            list = gson.fromJson(str, type);
        }
        return list;
    }

    public void clearSharedPreferences() {
        // clear drops every key in this preferences file, not just CONTACT_LIST_KEY, and commit
        // writes the change synchronously.
        editor.clear();
        editor.commit();
    }

}

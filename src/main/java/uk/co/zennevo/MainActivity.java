/*
 * The main screen of the app. At start it loads a banner ad and an interstitial ad, checks for a
 * network, and slides the logo and search panel into place. A search cleans up the typed number
 * and then runs a chain of POST requests: getComments, getRanking, getCity, getViews and finally
 * szukaj. Each step starts the next one only from its success callback, and szukaj opens
 * DetailsOfNumberActivity with everything gathered. The fields commentsList and codes are shared
 * by the chain: they are filled by earlier steps and read by the last. Each child screen is
 * started with REQUEST_CODE, and onActivityResult resets this shared state when one returns.
 */
package uk.co.zennevo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zennevo.handler.MyHandler;
import uk.co.zennevo.model.Codes;
import uk.co.zennevo.model.Comments;
import uk.co.zennevo.model.TopNumber;
import uk.co.zennevo.model.Views;

public class MainActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private ConstraintLayout searchConstrainLayout;
    private ImageView clearImageView, logoImageView, szukajImageView;
    private EditText searchEditText;
    private FabSpeedDial fabSpeedDial;
    /**
     * Built and loaded once, in onCreate. It is shown in two places, each time only if isLoaded
     * reports true: after getViews hands off to szukaj, and from the yes button of the add-number
     * dialog.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * newlyAddedList is filled by getLastAdded. commentsList is filled by getComments and read
     * later by szukaj. Each list is cleared before its own fetch, and all of them are cleared
     * again in onActivityResult.
     */
    private ArrayList<Comments> newlyAddedList, commentsList;
    private ArrayList<TopNumber> topNumbers;
    /**
     * Filled field by field by getCity and passed to the details screen by szukaj. When getCity
     * finds no row, the values already held are passed on unchanged.
     */
    private Codes codes = new Codes();

    /**
     * Every child activity started here uses this single code, so onActivityResult resets the same
     * state whichever screen has returned.
     */
    public static final int REQUEST_CODE = 999; //REQUEST_CODE, z jakiej activity, dane wróciły do main

    /**
     * Intent extra keys read by the receiving screens. MapsActivity reads the literal
     * "przekaz_code", which must stay equal to PRZEKAZ_CODE.
     */
    public static final String PRZEKAZ_RATE = "przekaz_rate";
    public static final String PRZEKAZ_CODE = "przekaz_code";
    public static final String PRZEKAZ_COMMENTS = "przekaz_comments";
    public static final String PRZEKAZ_VIEWS = "przekaz_views";
    public static final String PRZEKAZ_NUMER = "przekaz_numer";
    public static final String PRZEKAZ_TOP_NUMBERS = "przekaz_top_numbers";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // An empty string clears the title shown in the action bar.
        setTitle("");

        //reklama
        MobileAds.initialize(this, initializationStatus -> {
            Log.i("Ads initialization", initializationStatus.toString());
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested at start so that it has time to load before a search
        // finishes. Later code checks isLoaded and silently skips the ad if it is not ready.
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest interestitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interestitialAdRequest);

        logoImageView = findViewById(R.id.logoImageView);
        szukajImageView = findViewById(R.id.szukajImageView);
        searchConstrainLayout = findViewById(R.id.searchConstraintLayout);
        progressBar = findViewById(R.id.progressBar);
        fabSpeedDial = findViewById(R.id.fabSpeedDial);


        TextView privacyPolicyTextView, aboutAppTextView, alarmNumbersTextView, newAddedTextView,
                topNumbersTextView;

        privacyPolicyTextView = findViewById(R.id.privacyPolicyTextView);
        aboutAppTextView = findViewById(R.id.aboutAppTextView);
        alarmNumbersTextView = findViewById(R.id.alarmNumbersTextView);
        newAddedTextView = findViewById(R.id.newAddedTextView);
        topNumbersTextView = findViewById(R.id.topNumbersTextView);
        clearImageView = findViewById(R.id.clearImageView);
        searchEditText = findViewById(R.id.searchEditText);
        FloatingActionButton searchButton = findViewById(R.id.searchFab);

        newlyAddedList = new ArrayList<>();
        commentsList = new ArrayList<>();
        topNumbers = new ArrayList<>();

        fabSpeedDial.setMenuListener(new FabSpeedDial.MenuListener() {
            @Override
            public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                return true;
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Each of the three menu items opens a web page through an ACTION_VIEW intent with
                // the BROWSABLE category. Any other item id still returns true, so every selection
                // counts as handled.
                switch (menuItem.getItemId()) {
                    case R.id.action_site:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse("https://caller-info.example/"));
                        startActivity(intent);
                        return true;

                    case R.id.action_regulations:
                        Intent intent2 = new Intent();
                        intent2.setAction(Intent.ACTION_VIEW);
                        intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent2.setData(Uri.parse("https://caller-info.example/termsandrules.html"));
                        startActivity(intent2);
                        return true;

                    case R.id.action_contact:
                        Intent intent3 = new Intent();
                        intent3.setAction(Intent.ACTION_VIEW);
                        intent3.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent3.setData(Uri.parse("https://caller-info.example/contact.html"));
                        startActivity(intent3);
                        return true;

                }
                return true;
            }

            @Override
            public void onMenuClosed() {
            }
        });

        // Only the presence of an active network is checked here. When there is none, a blocking
        // dialog is shown, while the animation below still runs behind it.
        checkInternetConnection();
        animateLayoutChanges();

        // The three static screens are also started for a result, so returning from them clears
        // the lists and codes just like returning from a search.
        privacyPolicyTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        });

        aboutAppTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), InformationsActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        });

        alarmNumbersTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), EmergencyNumbersActivity.class);
            startActivityForResult(intent, REQUEST_CODE);

        });

        // The progress bar is shown before the request goes out. Only the request's callbacks hide
        // it again.
        newAddedTextView.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            getLastAdded();
        });

        topNumbersTextView.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            getTopNumbers();
        });

        clearImageView.setOnClickListener(v -> {
            searchEditText.getText().clear();
            clearImageView.setVisibility(View.GONE);
        });

        // These two callbacks keep the clear icon in step with the field. onTextChanged also
        // removes any validation error as soon as the user edits the text.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                searchEditText.setError(null);
                if (!searchEditText.getText().toString().isEmpty()) {
                    clearImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchEditText.getText().toString().isEmpty()) {
                    clearImageView.setVisibility(View.GONE);
                }
            }
        });

        searchButton.setOnClickListener(view -> {
            boolean errors = false;

            // Every occurrence of each pattern is removed, not just a leading one. "+0" and "+44"
            // are removed before the lone "+", so they vanish whole. Example: "+44 (0)20
            // 7946-0018" loses its spaces, then the dash, then "+44", then the brackets, leaving
            // "02079460018".
            String number = searchEditText.getText().toString()
                    .replace(" ", "")
                    .replace("-", "")
                    .replace("+0", "")
                    .replace("+44", "")
                    .replace("+", "")
                    .replace("(", "")
                    .replace(")", "")
                    .replace(".", "");

            // strip a leftover international prefix from long numbers
            if (number.length() > 10) {
                // Numbers of 10 characters or fewer skip this block, and the length check also
                // guarantees that substring(0, 4) is in range. Only the first matching prefix is
                // removed, and only once, checked in this order: "44", "0044", "044", "00".
                // Example: "00442079460018" does not start with "44", matches "0044" and becomes
                // "2079460018". "442079460018" becomes "2079460018".
                if (number.substring(0, 2).equals("44")) {
                    number = number.substring(2);
                } else if (number.substring(0, 4).equals("0044")) {
                    number = number.substring(4);
                } else if (number.substring(0, 3).equals("044")) {
                    number = number.substring(3);
                } else if (number.substring(0, 2).equals("00")) {
                    number = number.substring(2);
                }
            }

            // Input made only of stripped characters, such as "+44" or "( )", ends up empty here
            // and gets the required-field error.
            if (TextUtils.isEmpty(number)) {
                errors = true;
                searchEditText.setError(getString(R.string.to_pole_jest_wymagane));
            }

            // Patterns.PHONE has to match the whole cleaned string. The two checks exclude each
            // other, so at most one error message is set.
            if (!TextUtils.isEmpty(number) && !Patterns.PHONE.matcher(number).matches()) {
                errors = true;
                searchEditText.setError(getString(R.string.to_pole_musi_byc_numerem_telefonu));
            }

            // Only a valid number starts the request chain. From here the progress bar is hidden
            // by a later callback or by a dialog button.
            if (!errors) {
                progressBar.setVisibility(View.VISIBLE);
                getComments(number);
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The lists are cleared for any result code. The codes reset below runs only for RESULT_OK
        // or RESULT_CANCELED, and both branches blank the same five fields.
        if (requestCode == REQUEST_CODE) {
            newlyAddedList.clear();
            commentsList.clear();
            topNumbers.clear();

            if (resultCode == RESULT_OK) {
                codes.setK3("");
                codes.setKraj("");
                codes.setK1("");
                codes.setMiasto("");
                codes.setK2("");

            } else if (resultCode == RESULT_CANCELED) {
                codes.setK3("");
                codes.setKraj("");
                codes.setK1("");
                codes.setMiasto("");
                codes.setK2("");
            }
        }
    }

    /**
     * Builds the dialog but does not show it; the caller does that. It cannot be cancelled, so the
     * user must press a button. On this path the buttons are the only place the progress bar is
     * hidden after a search that found nothing.
     */
    private AlertDialog addNumber(String numer) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(getString(R.string.podanego_numeru_nie_ma_w_bazie));
        alertDialogBuilder.setMessage(getString(R.string.czy_chcesz_go_dodac));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(
                getString(R.string.tak),
                (dialog, id) -> {
                    Intent intent = new Intent(getApplicationContext(), AddNewNumberActivity.class);
                    // The cleaned number, not the raw text, is passed to the add screen under
                    // PRZEKAZ_NUMER.
                    intent.putExtra(PRZEKAZ_NUMER, numer);
                    startActivityForResult(intent, REQUEST_CODE);
                    progressBar.setVisibility(View.GONE);

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                });

        alertDialogBuilder.setNegativeButton(
                getString(R.string.nie),
                (dialog, id) -> progressBar.setVisibility(View.GONE));

        return alertDialogBuilder.create();
    }

    /**
     * Cannot be dismissed. Its only button calls checkInternetConnection again, which builds and
     * shows a new dialog if there is still no network. The user therefore cannot use the screen
     * until a network is present.
     */
    private AlertDialog noInternet() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(getString(R.string.brak_polaczenia_z_internetem));
        alertDialogBuilder.setMessage(getString(R.string.aby_aplikacja_dzialala_poprawnie_nalezy_polaczyc_urzadzenie_z_internetem));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(
                getString(R.string.sprobuj_ponownie),
                (dialog, id) -> checkInternetConnection());

        return alertDialogBuilder.create();
    }

    private void checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo activeNetwork = (conMgr != null) ? conMgr.getActiveNetworkInfo() : null;

        if (activeNetwork == null) {
            noInternet().show();
        }
    }

    /**
     * Returns half the screen height in pixels minus 300. Example: a 1920 px tall display gives
     * 960 - 300 = 660. A display shorter than 600 px gives a negative value, which moves the views
     * down instead of up.
     */
    private int calculateMoveYBy() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (displayMetrics.heightPixels / 2) - 300;
    }

    private void animateLayoutChanges() {
        int moveYBy = calculateMoveYBy();

        // The logo slides up by moveYBy over 500 ms. The search panel is jumped to the same offset
        // at once, so it ends up level with the logo's new position.
        logoImageView.animate().translationYBy(-moveYBy)
                .setDuration(500);

        searchConstrainLayout.setTranslationY(-moveYBy);
        // The panel fades to full opacity starting at 500 ms, when the logo's slide ends. The
        // search icon and the floating menu follow at 1000 ms.
        searchConstrainLayout.animate().alpha(1).setDuration(500).setStartDelay(500);

        szukajImageView.setTranslationY(-moveYBy);
        szukajImageView.animate().alpha(1).setDuration(500).setStartDelay(1000);

        fabSpeedDial.animate().alpha(1).setDuration(500).setStartDelay(1000);

    }

    /**
     * Sends a GET with no parameters. Every element of the "All" array needs the keys "num", "op"
     * and "txt", or a JSONException is thrown. If that happens, the elements parsed so far stay in
     * newlyAddedList until the next call clears it.
     */
    private void getLastAdded() {
        newlyAddedList.clear();
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://lookup-api.example/aplikacja/getLast.php",
                response -> {

                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray jsonArray = object.getJSONArray("All");

                        // An empty array opens nothing and shows no message; only the progress bar
                        // is hidden.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Comments comments = new Comments(
                                        jsonObject.getString("num"),
                                        jsonObject.getString("op"),
                                        jsonObject.getString("txt")
                                );
                                newlyAddedList.add(comments);
                            }

                            Intent intent = new Intent(getApplicationContext(), NewlyAddedActivity.class);
                            intent.putParcelableArrayListExtra(PRZEKAZ_COMMENTS, newlyAddedList);
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(this, getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
                        Log.e("Main getLastAdded(): ", e.getMessage());
                        e.printStackTrace();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                    Log.e("Main getLastAdded(): ", String.valueOf(error.getMessage()));
                }
        );

        // Every request in this class goes through the queue returned by MyHandler.getInstance.
        // Volley delivers both callbacks on the main thread, which is why they can touch views
        // directly.
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(request);
    }

    /**
     * This is the last network step of a search. Only the first row of "All" is read. An empty
     * array leaves a fresh Views object, and that is still passed on. A parse or network failure
     * hides the progress bar and ends the chain without opening the details screen.
     */
    private void getViews(String number, String rate) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lookup-api.example/aplikacja/getViews.php",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("All");
                        Views views = new Views();

                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            views.setView(object.getString("view"));
                            views.setDate1(object.getString("date1"));
                            views.setDate2(object.getString("date2"));
                        }

                        szukaj(codes, views, rate);
                        // The ad is requested after szukaj has started the details screen, so the
                        // ad appears over it.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }

                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("getViews(): ", e.getMessage());
                        e.printStackTrace();
                        Toast.makeText(this, getString(R.string.blad_odczytu_danych_dla_wyswietlenia_statystyk), Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            progressBar.setVisibility(View.GONE);
            Log.e("getViews(): ", String.valueOf(error.getMessage()));
            Toast.makeText(this, getString(R.string.nie_udalo_polaczyc_sie_z_baza), Toast.LENGTH_SHORT).show();

        }) {
            // Volley form-encodes this map as the POST body. The number is sent under the key
            // "number".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> data = new HashMap<>();
                data.put("number", number);
                return data;
            }
        };

        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);

    }


    /**
     * The third step of a search. It reads the five location fields from the first row and copies
     * them into the shared codes object. An empty array still goes on to getViews, with codes left
     * as it was.
     */
    private void getCity(String number, String rate) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lookup-api.example/aplikacja/getCity.php",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("All");

                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            Codes codes2 = new Codes(
                                    object.getString("k3"),
                                    object.getString("kraj"),
                                    object.getString("k1"),
                                    object.getString("miasto"),
                                    object.getString("k2")
                            );

                            this.codes.setK3(codes2.getK3());
                            this.codes.setKraj(codes2.getKraj());
                            this.codes.setK1(codes2.getK1());
                            this.codes.setMiasto(codes2.getMiasto());
                            this.codes.setK2(codes2.getK2());

                        }

                        getViews(number, rate);

                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("Main getCity(): ", e.getMessage());
                        Toast.makeText(this.getApplicationContext(), getString(R.string.blad_odczytu_danych_dla_mapy), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Log.e("Main getCity(): ", String.valueOf(error.getMessage()));
                    Toast.makeText(this.getApplicationContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_dla_mapy), Toast.LENGTH_LONG).show();
                }) {
            // This endpoint gets the number under the key "code", unlike the other POST requests,
            // which use "number".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> data = new HashMap<>();
                data.put("code", number);
                return data;
            }
        };
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);

    }

    /**
     * The second step of a search. The rate is the "opinia" value of the first row. It stays ""
     * when the array is empty, and the chain continues to getCity in either case.
     */
    private void getRanking(String number) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lookup-api.example/aplikacja/interceptCall.php",
                response -> {
                    try {
                        String rate = "";
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("All");

                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            rate = object.getString("opinia");
                        }

                        getCity(number, rate);

                    } catch (JSONException e1) {
                        progressBar.setVisibility(View.GONE);
                        e1.printStackTrace();
                        Log.e("JSONException", e1.getMessage());
                        Toast.makeText(this, getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            progressBar.setVisibility(View.GONE);
            Log.e("Error Volley", error.toString());
            Toast.makeText(this, getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> data = new HashMap<>();
                data.put("number", number);
                return data;
            }
        };

        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);
    }

    /**
     * The first step of a search. An empty "All" array means the number has no entries: the
     * add-number dialog is shown and the chain stops there. Otherwise each row becomes a Comments
     * object in commentsList, and getRanking continues the chain.
     */
    private void getComments(String number) {
        commentsList.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lookup-api.example/aplikacja/phoneNumberList.php",
                response -> {

                    Comments comments;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("All");


                        if (jsonArray.length() == 0) {
                            AlertDialog addNumberAlertDialog = addNumber(number);
                            addNumberAlertDialog.show();
                        } else if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                comments = new Comments(
                                        jsonObject.getString("num"),
                                        jsonObject.getString("op"),
                                        jsonObject.getString("txt")
                                );
                                commentsList.add(comments);
                            }

                            getRanking(number);

                        }

                    } catch (JSONException e1) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("showList(): ", e1.getMessage());
                        Toast.makeText(this.getApplicationContext(), getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                        e1.printStackTrace();
                    }
                }, error -> {
            progressBar.setVisibility(View.GONE);
            Log.e("showList(): ", String.valueOf(error.getMessage()));
            Toast.makeText(this.getApplicationContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> data = new HashMap<>();
                data.put("number", number);
                return data;
            }
        };

        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);

    }

    /**
     * Works the same way as getLastAdded. Each element needs the keys "num" and "page", and
     * TopNumbersActivity opens only when the array is not empty.
     */
    private void getTopNumbers() {
        topNumbers.clear();

        StringRequest request = new StringRequest(Request.Method.GET, "https://lookup-api.example/aplikacja/getTop.php",
                response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray jsonArray = object.getJSONArray("All");

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TopNumber topNumber = new TopNumber(
                                        jsonObject.getString("num"),
                                        jsonObject.getString("page")
                                );
                                topNumbers.add(topNumber);
                            }

                            Intent intent = new Intent(getApplicationContext(), TopNumbersActivity.class);
                            intent.putParcelableArrayListExtra(PRZEKAZ_TOP_NUMBERS, topNumbers);
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(this, getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                        Log.e("Main getTopNumbers(): ", e.getMessage());
                        e.printStackTrace();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                    Log.e("Main getTopNumbers(): ", String.valueOf(error.getMessage()));
                }
        );

        MyHandler.getInstance(getApplicationContext()).addToRequestQue(request);
    }

    /**
     * Gathers the results of the whole chain: commentsList from getComments, the rate from
     * getRanking, codes from getCity and views from getViews. It then opens the details screen
     * with REQUEST_CODE, so that returning from it resets the lists and codes.
     */
    private void szukaj(Codes codes, Views views, String rate) {
        progressBar.setVisibility(View.GONE);

        Intent intent = new Intent(getApplicationContext(), DetailsOfNumberActivity.class);
        intent.putParcelableArrayListExtra(PRZEKAZ_COMMENTS, commentsList);
        intent.putExtra(PRZEKAZ_RATE, rate);
        intent.putExtra(PRZEKAZ_CODE, codes);
        intent.putExtra(PRZEKAZ_VIEWS, views);
        startActivityForResult(intent, REQUEST_CODE);

    }

}

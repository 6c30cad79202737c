/*
 * Lists popular phone numbers and, when one is tapped, gathers that number's details by chaining
 * four POST requests before opening the details screen. The list arrives as a parcelable extra on
 * launch, and pull-to-refresh reloads it with a GET request. A lookup runs getComments, then
 * getRanking, getCity and getViews, each started only from the previous response listener, so they
 * always run in that order. The lookup ends in szukaj or in a dialog offering to add the number.
 * The comments list and the codes object are fields shared along this chain: earlier steps fill
 * them and szukaj reads them. The progress bar stays visible from loadNumberDetails until the
 * chain ends, fails, or a dialog button is pressed.
 */
package uk.co.zennevo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zennevo.adapter.RecyclerViewTopNumbersAdapter;
import uk.co.zennevo.handler.MyHandler;
import uk.co.zennevo.model.Codes;
import uk.co.zennevo.model.Comments;
import uk.co.zennevo.model.TopNumber;
import uk.co.zennevo.model.Views;

/**
 * Shows the most popular phone numbers from the database.
 * Tapping one of them loads its comments, ranking, city and views and opens DetailsOfNumberActivity.
 */
public class TopNumbersActivity extends AppCompatActivity {

    /**
     * Used for both AddNewNumberActivity and DetailsOfNumberActivity, so onActivityResult cannot
     * tell which screen returned and treats both the same way.
     */
    public static final int REQUEST_CODE = 369;
    /**
     * Keys under which this activity puts its extras: the comments, rate, codes and views go to
     * DetailsOfNumberActivity, and the number goes to AddNewNumberActivity.
     */
    public static final String
            PRZEKAZ_COMMENTS = "przekaz_comments",
            PRZEKAZ_NUMER = "przekaz_numer",
            PRZEKAZ_RATE = "przekaz_rate",
            PRZEKAZ_CODE = "przekaz_code",
            PRZEKAZ_VIEWS = "przekaz_views";
    /**
     * Location data written by getCity and read by szukaj; onActivityResult resets its five fields
     * to empty strings after a child screen returns.
     */
    private Codes codes;
    private RecyclerView topNumbersRecyclerView;
    /**
     * Backs the adapter that initRecyclerView creates, so clearing this list also empties the
     * visible rows once the adapter is notified.
     */
    private ArrayList<TopNumber> topNumbers;
    /**
     * Filled by getComments and handed whole to DetailsOfNumberActivity by szukaj; it is cleared
     * before each lookup and again when a child screen returns.
     */
    private ArrayList<Comments> commentsList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    /**
     * Loaded once in onCreate and shown only when isLoaded() is true, either after the details
     * screen is started or after the user agrees to add a number.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_numbers);
        // The banner ad loads independently of the list and of the number lookups.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        topNumbersRecyclerView = findViewById(R.id.topNumbersRecyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressBar);
        // Without the top-numbers extra there is nothing to show, so the activity closes.
        if (getIntent().hasExtra("przekaz_top_numbers")){
            codes = new Codes();
            commentsList = new ArrayList<>();
            // The initial list comes only from the launching intent; the network is not queried
            // until the user pulls to refresh.
            topNumbers = getIntent().getParcelableArrayListExtra("przekaz_top_numbers");
            initRecyclerView();

            // The list is cleared and the adapter notified before the request is sent, so old rows
            // disappear while the spinner runs instead of remaining until the response arrives.
            swipeRefreshLayout.setOnRefreshListener(() ->{
                topNumbers.clear();
                topNumbersRecyclerView.getAdapter().notifyDataSetChanged();
                getTopNumbers();
            });
        } else {
            finish();
        }

    }

    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from either child screen reset the shared state so that the next lookup starts
        // without comments or a city left over from the previous number.
        if (requestCode == REQUEST_CODE){
            commentsList.clear();
            // Both branches write the same empty strings; any other result code leaves the codes
            // unchanged, although the comments are still cleared.
            if (resultCode == RESULT_OK){
                //gotten data
                codes.setK3("");
                codes.setKraj("");
                codes.setK1("");
                codes.setMiasto("");
                codes.setK2("");
            } else if (resultCode == RESULT_CANCELED){
                //got nothing
                codes.setK3("");
                codes.setKraj("");
                codes.setK1("");
                codes.setMiasto("");
                codes.setK2("");
            }
        }
    }

    /**
     * get confirmation from user if he want to add the number user clicked on to database
     * resulting from negative result in phone number query
     * @param numer actually requested phone number
     */
    private AlertDialog addNumber(String numer){
        // The dialog cannot be cancelled, so the user must press one of its buttons, and each
        // button hides the progress bar left visible by loadNumberDetails.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.podanego_numeru_nie_ma_w_bazie));
        builder.setMessage(getString(R.string.czy_chcesz_go_dodac));
        builder.setCancelable(false)
                .setPositiveButton(getString(R.string.tak), (dialog, which) -> {
                    Intent addNumberActivity = new Intent(getApplicationContext(), AddNewNumberActivity.class);
                    addNumberActivity.putExtra(PRZEKAZ_NUMER, numer);
                    // The number is passed under PRZEKAZ_NUMER; because REQUEST_CODE is used here
                    // too, returning from the add screen also resets codes and comments.
                    startActivityForResult(addNumberActivity, REQUEST_CODE);
                    progressBar.setVisibility(View.GONE);
                    if (mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                }).setNegativeButton(getString(R.string.nie), (dialog, id) -> {
                    //  Action for 'NO' Button
                    progressBar.setVisibility(View.GONE);
        });
        return builder.create();
    }

    /**
     * called to retrieve the most popular numbers from php
     */
    private void getTopNumbers() {
        //clear the list in case of earlier calls
        topNumbers.clear();
        // Volley delivers both listeners on the main thread, so they can update views and the
        // topNumbers list directly.
        StringRequest myReq = new StringRequest(Request.Method.GET,
                "https://numbers.example/aplikacja/getTop.php",
                response -> {
                    JSONArray receivedDataTab;
                    try {
                        JSONObject tempJSON = new JSONObject(response);
                        receivedDataTab = tempJSON.getJSONArray("All");
                        // An empty "All" array leaves the list cleared and the adapter unchanged,
                        // so the screen stays blank with no message; only the refresh spinner is
                        // stopped.
                        if (receivedDataTab.length() > 0) {
                            JSONObject temp;
                            for (int i = 0; i < receivedDataTab.length(); i++) {
                                /*new record*/
                                temp = receivedDataTab.getJSONObject(i);
                                // Each element must carry both "num" and "page"; if either is
                                // missing, getString throws and the catch block drops the whole
                                // response, including rows parsed so far.
                                TopNumber topNumber = new TopNumber(
                                        temp.getString("num"),
                                        temp.getString("page")
                                );
                                topNumbers.add(topNumber);
                            }
                            // Builds a new adapter instead of notifying the existing one, after
                            // all rows have been added.
                            initRecyclerView();
                        }
                        // Reached on both the empty and non-empty paths, so the spinner always
                        // stops after a response that parses.
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(this, getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej),Toast.LENGTH_LONG).show();
                        Log.e("Main getTopNumbers(): ", e.getMessage());
                        e.printStackTrace();
                    }
                }, error -> {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText( this,getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                    Log.e("Main getTopNumbers(): ", String.valueOf(error.getMessage()));
                });
        // Queued through MyHandler, like every request in this activity.
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(myReq);
    }


    /**
     * Public entry into the lookup chain. The progress bar shown here is hidden only by szukaj, a
     * dialog button, or an error handler further down the chain.
     */
    public void loadNumberDetails(String number) {
        progressBar.setVisibility(View.VISIBLE);
        getComments(number);
    }

    /**
     * Called from onCreate and again after each successful refresh; passing the activity lets the
     * adapter reach it.
     */
    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        topNumbersRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewTopNumbersAdapter adapter = new RecyclerViewTopNumbersAdapter(topNumbers, this, this);
        topNumbersRecyclerView.setAdapter(adapter);
    }

    /**
     * Final network step: it fetches view statistics and then opens the details screen with
     * everything gathered so far.
     */
    private void getViews(final String numer, final String rate) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://numbers.example/aplikacja/getViews.php",
                response -> {
                    JSONArray receivedViews;
                    try {
                        JSONObject obj = new JSONObject(response);
                        receivedViews = obj.getJSONArray("All");

                        Views views = new Views();
                        JSONObject temp;
                        // When the server returns no row, a freshly constructed Views is still
                        // passed on, so the details screen always receives a Views extra.
                        if (receivedViews.length() > 0) {
                            temp = receivedViews.getJSONObject(0);
                            views.setView(temp.getString("view"));
                            views.setDate1(temp.getString("date1"));
                            views.setDate2(temp.getString("date2"));
                        }
                        // The shared codes field is passed rather than a local copy; its values
                        // are whatever getCity last wrote, or earlier values if getCity found no
                        // row.
                        szukaj(codes, views, rate);
                        if (mInterstitialAd.isLoaded()){
                            mInterstitialAd.show();
                        }
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("getViews(): ", e.getMessage());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.blad_odczytu_danych_dla_wyswietlenia_statystyk), Toast.LENGTH_SHORT).show();
                    }


                }, error -> {
                    progressBar.setVisibility(View.GONE);
                    Log.e("getViews(): ", String.valueOf(error.getMessage()));
                    Toast.makeText(getApplicationContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza), Toast.LENGTH_SHORT).show();
        }) {
            // Volley sends these as a form-encoded POST body; here the key is "number".
            @Override
            protected Map<String, String> getParams()  {
                Map<String, String> params = new HashMap<>();
                params.put("number", numer);

                return params;
            }
        };
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);


    }

    /**
     * Looks up location data for the number and then always continues to getViews once the
     * response parses, even when it is empty.
     */
    private void getCity(final String numer, final String rate) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://numbers.example/aplikacja/getCity.php",
                response -> {
                    JSONArray receivedCity;
                    try {
                        JSONObject obj = new JSONObject(response);
                        receivedCity = obj.getJSONArray("All");
                        Codes cityTemp;
                        JSONObject temp;
                        // Only the first row is used. With an empty array the codes fields are not
                        // touched, so they keep their current values, for example the empty
                        // strings set in onActivityResult.
                        if (receivedCity.length() > 0) {
                            temp = receivedCity.getJSONObject(0);
                            // Parsing into a temporary object first means codes is updated only
                            // after all five keys have been read; a missing key throws before any
                            // setter runs.
                            cityTemp = new Codes(
                                    temp.getString("k3"),
                                    temp.getString("kraj"),
                                    temp.getString("k1"),
                                    temp.getString("miasto"),
                                    temp.getString("k2")
                            );
                            codes.setK3(cityTemp.getK3());
                            codes.setKraj(cityTemp.getKraj());
                            codes.setK1(cityTemp.getK1());
                            codes.setMiasto(cityTemp.getMiasto());
                            codes.setK2(cityTemp.getK2());

                        }
                        // Reached whether or not a city row came back, so a lookup without
                        // location data still reaches the details screen.
                        getViews(numer, rate);

                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("Main getCity(): ", e.getMessage());
                        Toast.makeText(getApplicationContext(), getString(R.string.blad_odczytu_danych_dla_mapy), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }, error -> {
                    progressBar.setVisibility(View.GONE);
                    Log.e("Main getCity(): ", String.valueOf(error.getMessage()));
                    Toast.makeText(getApplicationContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_dla_mapy), Toast.LENGTH_LONG).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This endpoint receives the number under the key "code", unlike the other
                // lookups, which use "number".
                params.put("code", numer);

                return params;
            }
        };
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);
    }

    /**
     * Second step of the chain: it reads a single rating from the first row and passes it down to
     * getCity and getViews.
     */
    private void getRanking(final String numer) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://numbers.example/aplikacja/interceptCall.php",
                response -> {
                    // Defaults to an empty string, so a response of {"All":[]} passes rate "" on,
                    // while {"All":[{"opinia":"4"}]} passes "4".
                    String rate = "";
                    JSONArray receivedRanking;
                    try {
                        JSONObject obj = new JSONObject(response);
                        receivedRanking = obj.getJSONArray("All");
                        if (receivedRanking.length() > 0) {
                            JSONObject temp = receivedRanking.getJSONObject(0);
                            rate = temp.getString("opinia");
                        }

                        //ranking zaladowany, ladujemy teraz miasto
                        getCity(numer, rate);
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        Log.e("JSONException", e.getMessage());
                        Toast.makeText(this, getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
                    progressBar.setVisibility(View.GONE);
                    Log.e("Error Volley", error.toString());
                    Toast.makeText(this, getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams()  {
                Map<String, String> params = new HashMap<>();
                params.put("number", numer);
                return params;
            }

        };

        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);
    }

    /**
     * First step of the chain. An empty result means the number is unknown and offers to add it;
     * otherwise the comments are collected and the chain continues.
     */
    private void getComments(final String numer) {
        // Cleared here and not in the response listener, so if two lookups overlap, the responses
        // can append to the same list.
        commentsList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://numbers.example/aplikacja/phoneNumberList.php",
                 response -> {
                     JSONArray receivedComments;
                     try {
                         JSONObject obj = new JSONObject(response);
                         receivedComments = obj.getJSONArray("All");
                         // The progress bar stays visible while this dialog is open; the dialog's
                         // buttons hide it.
                         if (receivedComments.length() == 0){
                             AlertDialog alertDialog = addNumber(numer);
                             alertDialog.show();
                         } else if (receivedComments.length() > 0) {
                             JSONObject temp;
                             for (int i = 0; i < receivedComments.length(); i++) {
                                 temp = receivedComments.getJSONObject(i);
                                 // Each element needs "num", "op" and "txt"; one missing key
                                 // aborts the loop and the chain, leaving a partly filled list.
                                 String num = temp.getString("num");
                                 String rating = temp.getString("op");
                                 String txt = temp.getString("txt");

                                 Comments comments = new Comments(num, rating, txt);
                                 commentsList.add(comments);
                             }
                             // Called once after the loop, not once per comment, so each lookup
                             // makes exactly one ranking request.
                             getRanking(numer);
                         }

                     } catch (JSONException e) {
                         progressBar.setVisibility(View.GONE);
                         Log.e("showList(): ", e.getMessage());
                         Toast.makeText(getApplicationContext(), getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                         e.printStackTrace();
                     }
                }, error -> {
                    progressBar.setVisibility(View.GONE);
                    Log.e("showList(): ", String.valueOf(error.getMessage()));
                    Toast.makeText(getApplicationContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
        }) {
            @Override
            protected Map<String, String> getParams()  {
                Map<String, String> params = new HashMap<>();
                params.put("number", numer);

                return params;
            }
        };
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);
    }

    /**
     * Last step of a successful chain. It hides the progress bar and passes the collected
     * comments, rate, location and views to DetailsOfNumberActivity.
     */
    private void szukaj(Codes locality, Views accessCounter, String rate) {
        progressBar.setVisibility(View.GONE);
        Intent intent = new Intent(getApplicationContext(), DetailsOfNumberActivity.class);
        intent.putParcelableArrayListExtra(PRZEKAZ_COMMENTS, commentsList);     //wszystkie komentarze
        intent.putExtra(PRZEKAZ_RATE, rate);                                    //ranking z komentarzy
        intent.putExtra(PRZEKAZ_CODE, locality);                              //miasto
        intent.putExtra(PRZEKAZ_VIEWS, accessCounter);
        // Started for a result with REQUEST_CODE, so returning from details clears commentsList
        // and resets codes in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE);
    }
}

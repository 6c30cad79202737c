/*
 * Shows a list of recently added number comments passed in through the intent, and lets the user
 * reload that list from the backend by swiping. When a number is chosen it runs a chain of POST
 * requests before opening a details screen. Each step, getComments, getRanking, getCity, getViews
 * and finally szukaj, starts the next one only from its success callback, so commentsList and
 * codes are filled before the details intent is built. A parse or network failure at any step
 * hides the progress bar, shows a toast and ends the chain there.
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

import com.android.volley.AuthFailureError;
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

import uk.co.zennevo.adapter.RecyclerViewNewlyAddedAdapter;
import uk.co.zennevo.handler.MyHandler;
import uk.co.zennevo.model.Codes;
import uk.co.zennevo.model.Comments;
import uk.co.zennevo.model.Views;

public class NewlyAddedActivity extends AppCompatActivity {

    /**
     * One request code is used for both AddNewNumberActivity and DetailsOfNumberActivity, so
     * onActivityResult cannot tell which screen returned and treats both the same way.
     */
    public static final int REQUEST_CODE = 888;

    /**
     * PRZEKAZ_COMMENTS is used both to read the incoming list in onCreate and to send the
     * looked-up comments to the details screen, so each receiver must use these same keys.
     */
    public static final String PRZEKAZ_COMMENTS = "przekaz_comments";
    public static final String PRZEKAZ_RATE = "przekaz_rate";
    public static final String PRZEKAZ_CODE = "przekaz_code";
    public static final String PRZEKAZ_VIEWS = "przekaz_views";
    public static final String PRZEKAZ_NUMER = "przekaz_numer";

    private RecyclerView newlyAddedRecyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * commentsList holds the comments for the number currently being looked up and is cleared at
     * the start of each lookup. newlyAddedList is the list object handed to the adapter, so
     * changes to it change what the adapter holds.
     */
    private ArrayList<Comments> commentsList, newlyAddedList;
    /**
     * The one Codes instance that getCity fills and szukaj sends on. Its fields keep the previous
     * lookup's values until getCity finds a row or onActivityResult resets them.
     */
    private Codes codes;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newly_added);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Loaded once here and not reloaded in this class; the code shows it only when isLoaded()
        // reports true.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        newlyAddedRecyclerView = findViewById(R.id.newlyAddedRecyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressBar);

        Intent incomingIntent = getIntent();

        // Without the comments extra the activity finishes at once, and codes, commentsList and
        // newlyAddedList are never created.
        if (incomingIntent.hasExtra(PRZEKAZ_COMMENTS)) {
            codes = new Codes();

            commentsList = new ArrayList<>();
            newlyAddedList = incomingIntent.getParcelableArrayListExtra(PRZEKAZ_COMMENTS);

            initRecyclerView();

            // Clearing and notifying first removes the old rows right away, and getLastAdded then
            // appends fresh rows. If that fetch fails, the list stays empty.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                newlyAddedList.clear();
                // getAdapter() is not null here because initRecyclerView has already set an
                // adapter.
                newlyAddedRecyclerView.getAdapter().notifyDataSetChanged();
                getLastAdded();
            });

        } else {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both RESULT_OK and RESULT_CANCELED clear the stored city data so the next lookup does
        // not reuse it. Any other result code only clears commentsList.
        if (requestCode == REQUEST_CODE) {
            commentsList.clear();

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
     * Builds the dialog but does not show it; getComments shows it when a number has no comments.
     * It is not cancelable, so the user must press a button, and both buttons hide the progress
     * bar that loadNumberDetails showed.
     */
    private AlertDialog addNumber(final String numer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.podanego_numeru_nie_ma_w_bazie));
        builder.setMessage(getString(R.string.czy_chcesz_go_dodac));
        builder.setCancelable(false);

        // "Yes" opens AddNewNumberActivity with the number under PRZEKAZ_NUMER, then may show the
        // interstitial over it.
        builder.setPositiveButton(getString(R.string.tak), (dialog, which) -> {
            Intent newNumber = new Intent(getApplicationContext(), AddNewNumberActivity.class);
            newNumber.putExtra(PRZEKAZ_NUMER, numer);
            startActivityForResult(newNumber, REQUEST_CODE);

            progressBar.setVisibility(View.GONE);

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        }).setNegativeButton(getString(R.string.nie), (dialog, which) -> progressBar.setVisibility(View.GONE));

        return builder.create();
    }

    /**
     * Creates a new adapter over the same newlyAddedList object each time. It runs once in
     * onCreate and again after each refresh that returns at least one row.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        newlyAddedRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewNewlyAddedAdapter adapter = new RecyclerViewNewlyAddedAdapter(newlyAddedList, NewlyAddedActivity.this, this);
        newlyAddedRecyclerView.setAdapter(adapter);
    }

    /**
     * A GET with no parameters. The response must be a JSON object whose "All" array holds objects
     * with "num", "op" and "txt" fields. Each one becomes a Comments appended to newlyAddedList,
     * so three objects give three rows.
     */
    private void getLastAdded() {
        StringRequest getLastRequest = new StringRequest(Request.Method.GET, "https://backend.example/aplikacja/getLast.php", response -> {
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray = object.getJSONArray("All");
                // With an empty array nothing is appended and the adapter is not rebuilt, so the
                // list cleared by the refresh listener stays empty.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Comments comments = new Comments(jsonObject.getString("num"), jsonObject.getString("op"), jsonObject.getString("txt"));
                        newlyAddedList.add(comments);
                    }
                    initRecyclerView();
                }
                // The swipe spinner is stopped on every path (success, parse error and network
                // error) so the refresh indicator never stays on.
                swipeRefreshLayout.setRefreshing(false);
            } catch (JSONException jsonException) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(this, getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
                Log.e("Main getLastAdded(): ", jsonException.getMessage());
                jsonException.printStackTrace();
            }
        }, volleyError -> {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
            Log.e("Main getLastAdded(): ", String.valueOf(volleyError.getMessage()));
        });
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(getLastRequest);
    }

    /**
     * Starts a lookup. The progress bar shown here stays visible until szukaj, an error callback
     * or a button of the add-number dialog hides it.
     */
    public void loadNumberDetails(final String number) {
        progressBar.setVisibility(View.VISIBLE);
        getComments(number);
    }

    /**
     * Posts the number under "number" and reads only the first row. If the array is empty, views
     * keeps whatever a new Views holds, and the details screen still opens.
     */
    private void getViews(final String number, final String rate) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/aplikacja/getViews.php", response -> {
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

                // The details screen starts before the interstitial is shown, so the ad appears on
                // top of it.
                szukaj(codes, views, rate);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            } catch (JSONException jsonException) {
                progressBar.setVisibility(View.GONE);
                Log.e("getViews(): ", jsonException.getMessage());
                jsonException.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.blad_odczytu_danych_dla_wyswietlenia_statystyk), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            Log.e("getViews(): ", String.valueOf(error.getMessage()));
            Toast.makeText(getApplicationContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("number", number);
                return params;
            }
        };

        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);
    }

    // Pobieranie miasta z bazy danych na podstawie podanego numeru
    private void getCity(final String number, final String rate) {
        // Unlike the other requests, the number is posted under the key "code". Fields of the
        // first row are copied into the shared codes object one by one.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/aplikacja/getCity.php", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("All");

                // When no row comes back, codes keeps its current values, which are the empty
                // strings left by onActivityResult after an earlier lookup. The chain still moves
                // on to getViews.
                if (jsonArray.length() > 0) {
                    JSONObject object = jsonArray.getJSONObject(0);
                    Codes codesTemp = new Codes(object.getString("k3"), object.getString("kraj"), object.getString("k1"), object.getString("miasto"), object.getString("k2"));

                    codes.setK3(codesTemp.getK3());
                    codes.setKraj(codesTemp.getKraj());
                    codes.setK1(codesTemp.getK1());
                    codes.setMiasto(codesTemp.getMiasto());
                    codes.setK2(codesTemp.getK2());
                }
                getViews(number, rate);

            } catch (JSONException jsonException) {
                progressBar.setVisibility(View.GONE);
                Log.e("Main getCity(): ", jsonException.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.blad_odczytu_danych_dla_mapy), Toast.LENGTH_SHORT).show();
                jsonException.printStackTrace();
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            Log.e("Main getCity(): ", String.valueOf(error.getMessage()));
            Toast.makeText(getApplicationContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_dla_mapy), Toast.LENGTH_LONG).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("code", number);
                return params;
            }
        };

        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);
    }

    /**
     * Fetches the "opinia" value of the first row and passes it down the chain as the rate. When
     * there are no rows the rate is an empty string, not null.
     */
    private void getRanking(final String number) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/aplikacja/interceptCall.php", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("All");
                String opinia = "";
                if (jsonArray.length() > 0) {
                    JSONObject object = jsonArray.getJSONObject(0);
                    opinia = object.getString("opinia");
                }

                getCity(number, opinia);
            } catch (JSONException jsonException) {
                progressBar.setVisibility(View.GONE);
                jsonException.printStackTrace();
                Log.e("JSONException", jsonException.getMessage());
                Toast.makeText(this, getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            Log.e("Error Volley", error.toString());
            Toast.makeText(this, getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("number", number);
                return params;
            }
        };
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);
    }

    /**
     * Clearing before the request means a lookup that fails partway leaves only this lookup's
     * comments, or none at all, in commentsList.
     */
    private void getComments(final String number) {
        commentsList.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/aplikacja/phoneNumberList.php", response -> {
            JSONObject jsonObject;
            JSONArray jsonArray;
            try {
                jsonObject = new JSONObject(response);
                jsonArray = jsonObject.getJSONArray("All");

                // An empty result means the number is unknown, so the chain stops and the
                // add-number dialog is offered instead. The progress bar stays on until a dialog
                // button is pressed.
                if (jsonArray.length() == 0) {
                    addNumber(number).show();
                } else if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Comments comments = new Comments(object.getString("num"), object.getString("op"), object.getString("txt"));
                        commentsList.add(comments);
                    }

                    getRanking(number);
                }
            } catch (JSONException jsonException) {
                progressBar.setVisibility(View.GONE);
                Log.e("showList(): ", jsonException.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                jsonException.printStackTrace();
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            Log.e("showList(): ", String.valueOf(error.getMessage()));
            Toast.makeText(getApplicationContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("number", number);
                return params;
            }
        };
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(stringRequest);
    }

    /**
     * The codes parameter hides the field of the same name, but the caller passes that field.
     * putExtra with objects needs Codes and Views to be Parcelable or Serializable for these calls
     * to compile.
     */
    private void szukaj(Codes codes, Views views, String rate) {
        progressBar.setVisibility(View.GONE);

        Intent newActivity = new Intent(getApplicationContext(), DetailsOfNumberActivity.class);
        newActivity.putParcelableArrayListExtra(PRZEKAZ_COMMENTS, commentsList);
        newActivity.putExtra(PRZEKAZ_RATE, rate);
        newActivity.putExtra(PRZEKAZ_CODE, codes);
        newActivity.putExtra(PRZEKAZ_VIEWS, views);
        // Starting the activity with REQUEST_CODE makes its return go through onActivityResult,
        // which clears commentsList and the codes fields for the next lookup.
        startActivityForResult(newActivity, REQUEST_CODE);
    }
}

/*
 * Lets the user rate the phone number passed in the "przekaz_numer" extra, and on success opens
 * DetailsOfNumberActivity for it. There are two ways to submit. One is a typed comment with one of
 * four radio ratings, sent with the FAB. The other is a preset button that, after a confirmation
 * dialog, sends a fixed text with rating "4" or "1". Either way a chain of Volley POST requests
 * runs, each started only from the previous one's success callback: insertRow, getComments,
 * getRanking, getCity, getViews, then szukaj. The chain shares commentsArrayList and codes. The
 * progress bar is shown and the FAB hidden for the whole chain, and every failure branch and
 * szukaj restore them.
 */
package uk.co.zennevo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zennevo.handler.MyHandler;
import uk.co.zennevo.model.Codes;
import uk.co.zennevo.model.Comments;
import uk.co.zennevo.model.Views;

public class AddNewNumberActivity extends AppCompatActivity {
    /**
     * Set from the intent extra in onCreate, and null when that extra is absent. Used in the hint,
     * the dialog title and as the number sent by the preset buttons.
     */
    private String numer="";
    /**
     * These four keys name the extras handed to DetailsOfNumberActivity, so the receiving activity
     * must read the same strings.
     */
    private static final String PRZEKAZ_COMMENTS = "przekaz_comments";
    private static final String PRZEKAZ_RATE = "przekaz_rate";
    private static final String PRZEKAZ_CODE = "przekaz_code";
    private static final String PRZEKAZ_VIEWS = "przekaz_views";
    /**
     * Sent to the server as the "op" form field. The FAB path refuses to submit while it is "0".
     * The preset buttons never read it and pass their own rating instead.
     */
    private String selection = "0";// 0 - nie wybrano; 1 - pozytywny; 2 - neutralny; 3 - irytujacy; 4 - niebezpieczny
    private EditText commentEditText;
    private FloatingActionButton addFab;
    /**
     * Rebuilt by getComments on each refresh and passed whole to the next activity through
     * putParcelableArrayListExtra, which requires Comments to be Parcelable.
     */
    private ArrayList<Comments> commentsArrayList;
    private RadioButton rbPozytywny, rbNeutralny, rbIrytujacy, rbNiebiezpieczny;
    private ProgressBar progressBar;
    /**
     * One shared instance that getCity fills field by field and szukaj sends on. If the server
     * returns no city row it keeps whatever state new Codes() gave it.
     */
    private Codes codes = new Codes();
    private CheckBox regulationsCheckBox;
    /**
     * Loaded in onCreate and shown only at the end of getViews, and only if loading has finished
     * by then.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_number);
        // Banner ad, loaded once when the screen is created.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested early so it has the whole form-filling and network chain
        // to finish loading. A not-yet-loaded ad is simply skipped later.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);

        commentsArrayList = new ArrayList<>();

        // Get number
        numer = getIntent().getStringExtra("przekaz_numer");

        // FAB
        addFab = findViewById(R.id.addFab);
        // The hint embeds numer, so a missing extra shows the text "null" in it.
        commentEditText = findViewById(R.id.commentEditText);
        commentEditText.setHint("Add your comment for number: "+numer+"\nDescribe your experience with this phone number exactly." +
                " Share your opinion for other users of our website." +
                " Users of our application will see your rating anonymously when this phone number calls them.");

        // Buttons
        Button tmButton = findViewById(R.id.buttonTelemarketing);
        Button windykacjaButton = findViewById(R.id.buttonWindykacja);
        Button automatButton = findViewById(R.id.buttonAutomat);
        Button naciaganieButton = findViewById(R.id.buttonNaciaganie);
        Button kurierButton = findViewById(R.id.buttonKurier);
        Button pozytywnyButton = findViewById(R.id.buttonNumerPozytywny);
        Button uslugiButton = findViewById(R.id.buttonUslugi);
        Button prywatnyButton = findViewById(R.id.buttonNumerPrywatny);

        // Termsandrules
        TextView termsandrules = findViewById(R.id.regulationsTextView);

        // Progressbar
        progressBar = findViewById(R.id.progressBar);

        // Opens the terms page through ACTION_VIEW with the browsable category, handing the URL to
        // whichever app resolves it.
        termsandrules.setOnClickListener(view -> {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(Uri.parse("https://site.example/termsandrules.html"));
            startActivity(i);
        });

        // Checkbox
        regulationsCheckBox = findViewById(R.id.regulationsCheckBox);

        // RadioButtons
        rbPozytywny = findViewById(R.id.pozytywnyRadioButton); // 1
        // The trailing digits are the selection codes each button sets in its listener.
        rbNeutralny = findViewById(R.id.neutralnyRadioButton); // 2
        rbIrytujacy = findViewById(R.id.irytujacyRadioButton); // 3
        rbNiebiezpieczny = findViewById(R.id.niebezpiecznyRadioButton); // 4

        // RadioButton listeners
        rbPozytywny.setOnClickListener(view -> {
            // Each radio listener writes its own code into selection, checks itself and unchecks
            // the other three by hand. This keeps exactly one button checked and the checked state
            // in step with selection.
            selection = "1";
            rbPozytywny.setChecked(true);
            rbNeutralny.setChecked(false);
            rbIrytujacy.setChecked(false);
            rbNiebiezpieczny.setChecked(false);
        });

        rbNeutralny.setOnClickListener(view -> {
            selection = "2";
            rbPozytywny.setChecked(false);
            rbNeutralny.setChecked(true);
            rbIrytujacy.setChecked(false);
            rbNiebiezpieczny.setChecked(false);
        });

        rbIrytujacy.setOnClickListener(view -> {
            selection = "3";
            rbPozytywny.setChecked(false);
            rbNeutralny.setChecked(false);
            rbIrytujacy.setChecked(true);
            rbNiebiezpieczny.setChecked(false);
        });

        rbNiebiezpieczny.setOnClickListener(view -> {
            selection = "4";
            rbPozytywny.setChecked(false);
            rbNeutralny.setChecked(false);
            rbIrytujacy.setChecked(false);
            rbNiebiezpieczny.setChecked(true);
        });

        // Click on submit button(addFab)
        addFab.setOnClickListener(view -> {
            // Both checks run before err is tested, so an empty text and no rating show the field
            // error and the toast together. For example, empty text with selection "0" sets err to
            // 1 twice and nothing is sent.
            int err = 0;
            if(TextUtils.isEmpty(commentEditText.getText().toString())){
                commentEditText.setError(getString(R.string.to_pole_jest_wymagane));
                err = 1;
            }
            if(selection.equals("0")){ // nieWybrano
                Toast.makeText(getApplicationContext(), getString(R.string.prosze_wybrac_ocene_komentarza), Toast.LENGTH_SHORT).show();
                err = 1;
            }
            // The terms checkbox is consulted only after validation passes. An unchecked box then
            // only shows a toast and leaves the typed text and rating in place.
            if(err==0){
                // No errors
                if(regulationsCheckBox.isChecked()){
                    // The values are captured in a Comments object first, because the form is
                    // reset on the next lines before the request goes out.
                    Comments comment = new Comments();
                    comment.setTel_number(numer);
                    comment.setComment(commentEditText.getText().toString());
                    comment.setRating(selection);
                    // The form is cleared before the request is sent, so a failed submission
                    // leaves an empty form rather than the old input.
                    commentEditText.setText("");
                    commentEditText.setError(null);
                    // Sends the done editor action to the field, as if the user pressed the
                    // keyboard's done key.
                    commentEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    rbPozytywny.setChecked(false);
                    rbNeutralny.setChecked(false);
                    rbIrytujacy.setChecked(false);
                    rbNiebiezpieczny.setChecked(false);
                    selection = "0";
                    // Hiding the FAB blocks a second submission while the chain runs. Only a
                    // failure branch or szukaj shows it again.
                    progressBar.setVisibility(View.VISIBLE);
                    addFab.hide();
                    // The values are read back from comment because the text field and selection
                    // were cleared above.
                    insertRow(comment.getTel_number(), comment.getRating(), comment.getComment());
                }else {
                    Toast.makeText(this, getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Listeners for buttons
        tmButton.setOnClickListener(view -> {
            // The first four preset buttons open the confirmation dialog with rating "4" and their
            // string resource as the comment text. Like the FAB path, each is gated on the terms
            // checkbox.
            if(regulationsCheckBox.isChecked())
                addComment("4", getString(R.string.telemarketing)).show();
            else
                Toast.makeText(this, getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
        });
        windykacjaButton.setOnClickListener(view -> {
            if(regulationsCheckBox.isChecked())
                addComment("4", getString(R.string.windykacja)).show();
            else
                Toast.makeText(this, getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
        });
        automatButton.setOnClickListener(view -> {
            if(regulationsCheckBox.isChecked())
                addComment("4", getString(R.string.automat)).show();
            else
                Toast.makeText(this, getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
        });
        naciaganieButton.setOnClickListener(view -> {
            if(regulationsCheckBox.isChecked()){
                addComment("4", getString(R.string.naciaganie)).show();
            }else {
                Toast.makeText(this, getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
            }
        });
        // The last four preset buttons do the same with rating "1".
        kurierButton.setOnClickListener(view -> {
            if(regulationsCheckBox.isChecked())
                addComment("1", getString(R.string.kurier)).show();
            else
                Toast.makeText(this, getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
        });
        pozytywnyButton.setOnClickListener(view -> {
            if(regulationsCheckBox.isChecked())
                addComment("1", getString(R.string.numer_pozytywny)).show();
            else
                Toast.makeText(this, getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
        });
        uslugiButton.setOnClickListener(view -> {
            if(regulationsCheckBox.isChecked())
                addComment("1", getString(R.string.uslugi)).show();
            else
                Toast.makeText(this, getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
        });
        prywatnyButton.setOnClickListener(view -> {
            if(regulationsCheckBox.isChecked())
                addComment("1", getString(R.string.numer_prywatny)).show();
            else
                Toast.makeText(this, getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Go back to previous activity
        finish();
        // Returning true reports the up navigation as handled after finish closes this screen.
        return true;
    }


    /**
     * First step of the chain. It POSTs the number, text and rating as form fields and reads the
     * JSON reply's "error" value as a string. "false" toasts success and moves on to getComments
     * with the progress bar still visible. "true" shows the server's "message" and restores the
     * FAB.
     */
    private void insertRow(final String tel_num, final String rating, final String comment){
        final StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/aplikacja/insertRow.php", response -> {
            try{
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when "error" is absent, which lands in the catch
                // below and restores the UI.
                if (jsonObject.getString("error").equals("false")){ // Success
                    // Success - refreshing
                    Toast.makeText(this, getString(R.string.dodano_komentarz_dla_numeru)+" "+tel_num, Toast.LENGTH_SHORT).show();
                    getComments(tel_num); // Refresh list
                } else if (jsonObject.getString("error").equals("true")){ // Error in response
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    addFab.show();
                }
            } catch (JSONException e){
                progressBar.setVisibility(View.GONE);
                addFab.show();
                Log.e("insertRow(): ", e.toString());
                Toast.makeText(this, getString(R.string.wystapil_problem_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }, error -> {
            progressBar.setVisibility(View.GONE);
            addFab.show();
            Log.e("insertRow(): ", error.toString());
            Toast.makeText(getApplicationContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the form body. The keys num, txt and op are what the
                // insert script receives.
                Map<String, String> map = new HashMap<>();
                map.put("num", tel_num);
                map.put("txt", comment);
                map.put("op", rating);
                return map;
            }
        };
        // The request goes to the queue from MyHandler, which is given the application context
        // rather than the activity.
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(request);

    }

    /**
     * Second step. It reloads every comment for the number so the details screen includes the one
     * just added. The list is cleared before the request is queued, so only this response's rows
     * end up in it.
     */
    private void getComments(final String numer){
        commentsArrayList.clear();// Clear current data for this number
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/aplikacja/phoneNumberList.php", response -> {
            JSONArray arrayAll;
            try{
                JSONObject jsonObject = new JSONObject(response);
                arrayAll = jsonObject.getJSONArray("All");
                // An empty "All" array stops the chain here with a toast and restores the FAB.
                // getRanking runs only when at least one row came back.
                if (arrayAll.length()>0){
                    Comments comment;
                    for(int i = 0; i<arrayAll.length(); i++){
                        JSONObject object = arrayAll.getJSONObject(i);
                        // Passes num, op and txt to the Comments constructor in that order. A row
                        // missing any of these keys throws and aborts the whole list.
                        comment = new Comments(object.getString("num"), object.getString("op"), object.getString("txt"));
                        commentsArrayList.add(comment);
                    }
                    // Called only after the loop, so the list is complete before the next request
                    // starts.
                    getRanking(numer); // Get ranking (call another volley method)
                }else {// No comments returned
                    progressBar.setVisibility(View.GONE);
                    addFab.show();
                    Toast.makeText(this, getString(R.string.wystapil_problem_sprobuj_ponownie_uruchomic_aplikacje), Toast.LENGTH_SHORT).show();
                }
            }catch (JSONException e){
                progressBar.setVisibility(View.GONE);
                addFab.show();
                Log.e("showList(): ", e.getMessage());
                Toast.makeText(this, getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }, error -> {
            progressBar.setVisibility(View.GONE);
            addFab.show();
            Log.e("showList(): ", error.toString());
            Toast.makeText(this, getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("number", numer);
                return params;
            }
        };
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(request);
    }

    /**
     * Third step. It takes "opinia" from the first element of "All" only. An empty array leaves
     * the opinion as "" and still continues to getCity.
     */
    private void getRanking(final String number){
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/aplikacja/interceptCall.php", response -> {
            String opinionForPhoneNumber="";
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("All");
                if (jsonArray.length()>0){
                    opinionForPhoneNumber = jsonArray.
                            getJSONObject(0).getString("opinia"); // Get opinion for phone number from database
                }getCity(number, opinionForPhoneNumber); // Get city
            }catch (JSONException e){
                progressBar.setVisibility(View.GONE);
                addFab.show();
                e.printStackTrace();
                Log.e("JSONException", e.getMessage());
                Toast.makeText(this, getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            addFab.show();
            Log.e("Error Volley", error.toString());
            Toast.makeText(this, getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("number",number);
                return map;
            }
        };
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(request);
    }

    /**
     * Fourth step. It sends the number under the form key "code" and reads the first row of "All".
     * With an empty array codes is left unchanged and getViews still runs.
     */
    private void getCity(final String numer, final String opinion){
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/aplikacja/getCity.php", response -> {
            try{
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("All");
                if(jsonArray.length()>0){
                    JSONObject object = jsonArray.getJSONObject(0);
                    // The five values are parsed into a temporary Codes and then copied into the
                    // shared field. szukaj later receives that same field object.
                    Codes codes1 = new Codes(object.getString("k3"), object.getString("kraj"),
                            object.getString("k1"), object.getString("miasto"), object.getString("k2"));
                    codes.setK3(codes1.getK3());
                    codes.setKraj(codes1.getKraj());
                    codes.setK1(codes1.getK1());
                    codes.setMiasto(codes1.getMiasto());
                    codes.setK2(codes1.getK2());
                }getViews(numer, opinion);
            }catch (JSONException e){
                progressBar.setVisibility(View.GONE);
                addFab.show();
                Log.e("Main getCity(): ", e.getMessage());
                Toast.makeText(this, getString(R.string.blad_odczytu_danych_dla_mapy), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }, error -> {
            progressBar.setVisibility(View.GONE);
            addFab.show();
            Log.e("Main getCity(): ", error.toString());
            Toast.makeText(this,getString(R.string. nie_udalo_polaczyc_sie_z_baza_dla_mapy), Toast.LENGTH_LONG).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("code", numer);
                return map;
            }
        };
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(request);
    }

    /**
     * Last network step. A fresh Views is filled from the first row, or left as constructed when
     * "All" is empty. It is then passed with the shared codes and the opinion to szukaj.
     */
    private void getViews(final String numer, final String opinia){
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/aplikacja/getViews.php", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray arrayAll = jsonObject.getJSONArray("All");
                Views views = new Views();
                if (arrayAll.length()>0){
                    JSONObject object = arrayAll.getJSONObject(0);
                    views.setView(object.getString("view"));
                    views.setDate1(object.getString("date1"));
                    views.setDate2(object.getString("date2"));
                }
                // szukaj starts the details activity and calls finish before the interstitial
                // check. The ad is therefore shown after the next screen has been launched.
                szukaj(codes, views, opinia); // Calling search with new intent
                if(mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
            }catch (JSONException e) {
                progressBar.setVisibility(View.GONE);
                addFab.show();
                Log.e("getViews(): ", e.getMessage());
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.blad_odczytu_danych_dla_wyswietlenia_statystyk), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            addFab.show();
            Log.e("getViews(): ", error.toString());
            Toast.makeText(this, getString(R.string.nie_udalo_polaczyc_sie_z_baza), Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("number", numer);
                return params;
            }
        };
        MyHandler.getInstance(getApplicationContext()).addToRequestQue(request);
    }


    /**
     * Builds the preset confirmation dialog without showing it; callers call show(). With
     * setCancelable(false), only the two buttons dismiss it.
     */
    private AlertDialog addComment(final String number_rating, final String text){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dodawanie_opinii_dla_numeru)+" "+numer);
        builder.setMessage(getString(R.string.czy_napewno_chcesz_dodac_opinie));
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.tak),
                (dialog, id) -> {
                    // On confirm the form is reset exactly as on the FAB path. insertRow then
                    // receives numer and the fixed rating and text, not the form contents.
                    commentEditText.setText("");
                    commentEditText.setError(null);
                    commentEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    rbPozytywny.setChecked(false);
                    rbNeutralny.setChecked(false);
                    rbIrytujacy.setChecked(false);
                    rbNiebiezpieczny.setChecked(false);
                    selection ="0";
                    progressBar.setVisibility(View.VISIBLE);
                    addFab.hide();
                    insertRow(numer, number_rating, text);
                });
        // Declining does nothing beyond closing the dialog, leaving the form and the FAB as they
        // were.
        builder.setNegativeButton(getString(R.string.nie),
                (dialog, id) -> {
                });
        return builder.create();
    }

    /**
     * End of the chain. It restores the progress bar and FAB, packs the comments, opinion, codes
     * and views into the intent, then starts the details screen.
     */
    private void szukaj(Codes codes, Views views, String rate) {
        progressBar.setVisibility(View.GONE);
        addFab.show();
        Intent intent = new Intent(getApplicationContext(), DetailsOfNumberActivity.class);
        // commentsArrayList was filled by getComments earlier in the same chain.
        intent.putParcelableArrayListExtra(PRZEKAZ_COMMENTS, commentsArrayList);
        intent.putExtra(PRZEKAZ_RATE, rate);
        // The codes and views objects must be Parcelable or Serializable to go into the intent.
        intent.putExtra(PRZEKAZ_CODE, codes);
        // As with codes, views must be Parcelable or Serializable to fit this putExtra overload.
        intent.putExtra(PRZEKAZ_VIEWS, views);
        // this app start new activity (in order to close AddNewNumberActivity):
        startActivity(intent);
        // close AddNewNumberActivity:
        finish();
    }
}

/*
 * Lets the user post a rated comment for the phone number taken from the hosting activity's
 * intent. A comment is either typed and rated with one of four radio buttons, or picked from eight
 * preset buttons and confirmed in a dialog. Both paths need the regulations checkbox ticked; they
 * show the progress bar, hide the add button and call insertRow. On success insertRow starts a
 * chain of POST requests: getComments, then getRanking, getCity and getViews, each started from
 * the previous one's success listener. The chain refills the shared commentsList and codes fields,
 * and szukaj opens the details activity with the results. Each error listener and JSON exception
 * handler in the chain hides the progress bar, shows the button again and shows a toast.
 */
package uk.co.zennevo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zennevo.DetailsOfNumberActivity;
import uk.co.zennevo.R;
import uk.co.zennevo.handler.MyHandler;
import uk.co.zennevo.model.Codes;
import uk.co.zennevo.model.Comments;
import uk.co.zennevo.model.Views;

public class AddCommentFragment extends Fragment {
    /**
     * Phone number the comments are for, copied from the first comment in the incoming intent;
     * used in the input hint, the dialog title and every request.
     */
    private String numer = "";
    private EditText commentEditText;
    private RadioButton rbPozytywny, rbNeutralny, rbIrytujacy, rbNiebiezpieczny;
    private ProgressBar progressBar;
    private InterstitialAd mInterstitialAd;
    private FloatingActionButton addFab;
    /**
     * Rating code of the typed comment: "0" means nothing chosen yet, and "1" to "4" are set by
     * rbPozytywny, rbNeutralny, rbIrytujacy and rbNiebiezpieczny in that order. It is reset to "0"
     * after each submit.
     */
    private String selection = "0";
    /**
     * PRZEKAZ_COMMENTS is used both to read the incoming intent and to build the outgoing one in
     * szukaj; the other three keys are used only in szukaj.
     */
    private static final String PRZEKAZ_COMMENTS = "przekaz_comments";
    private static final String PRZEKAZ_RATE = "przekaz_rate";
    private static final String PRZEKAZ_CODE = "przekaz_code";
    private static final String PRZEKAZ_VIEWS = "przekaz_views";
    /**
     * The list object read from the incoming intent; getComments empties it and refills it from
     * the server, and szukaj sends it on to the details activity.
     */
    private ArrayList<Comments> commentsList;
    private CheckBox regulationsCheckBox;
    /**
     * Filled by getCity only when the server returns a row; otherwise it keeps its earlier values,
     * which are the no-argument constructor's values on the first run. It is passed to szukaj.
     */
    private Codes codes = new Codes();

    /**
     * The intent must carry at least one comment under PRZEKAZ_COMMENTS, because the number is
     * read from the first entry before any listener is wired.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_comment, container, false);

        /** Google AD */
        mInterstitialAd = new InterstitialAd(Objects.requireNonNull(getContext()));
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad starts loading here so that it may be ready by the time getViews finishes; it is
        // only shown there if isLoaded reports true.
        mInterstitialAd.loadAd(adRequest);

        /** Get numer from the intent */
        commentsList = Objects.requireNonNull(getActivity()).getIntent().getParcelableArrayListExtra(PRZEKAZ_COMMENTS);
        numer = commentsList.get(0).getTel_number();

        /** Set up comment's input hint*/
        addFab = view.findViewById(R.id.addFab);
        commentEditText = view.findViewById(R.id.commentEditText);
        commentEditText.setHint("Add your comment for number: " + numer +
                "\nDescribe your experience with this phone number exactly. Share your opinion for other users of our website. Users of our application will see your rating anonymously when this phone number calls them.");

        /** Buttons' references*/
        Button buttonTelemarketing = view.findViewById(R.id.buttonTelemarketing);
        Button buttonWindykacja = view.findViewById(R.id.buttonWindykacja);
        Button buttonAutomat = view.findViewById(R.id.buttonAutomat);
        Button buttonNaciaganie = view.findViewById(R.id.buttonNaciaganie);
        Button buttonKurier = view.findViewById(R.id.buttonKurier);
        Button buttonNumerPozytywny = view.findViewById(R.id.buttonNumerPozytywny);
        Button buttonUslugi = view.findViewById(R.id.buttonUslugi);
        Button buttonNumerPrywatny = view.findViewById(R.id.buttonNumerPrywatny);

        /** Set up regulations*/
        TextView regulationsTextView = view.findViewById(R.id.regulationsTextView);
        regulationsCheckBox = view.findViewById(R.id.regulationsCheckBox);

        progressBar = view.findViewById(R.id.progressBar);

        /** Open browser with regulations when user click proper TextView */
        regulationsTextView.setOnClickListener(v -> {
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            browserIntent.setData(Uri.parse("https://site.example/termsandrules.html"));
            startActivity(browserIntent);
        });

        /** Set up RadioButtons */
        rbPozytywny = view.findViewById(R.id.pozytywnyRadioButton);
        rbNeutralny = view.findViewById(R.id.neutralnyRadioButton);
        rbIrytujacy = view.findViewById(R.id.irytujacyRadioButton);
        rbNiebiezpieczny = view.findViewById(R.id.niebezpiecznyRadioButton);

        /** Proper Rating System by RadioButtons */
        rbPozytywny.setOnClickListener(v -> {
            selection = "1";
            rbPozytywny.setChecked(true);
            rbNeutralny.setChecked(false);
            rbIrytujacy.setChecked(false);
            rbNiebiezpieczny.setChecked(false);
        });

        rbNeutralny.setOnClickListener(v -> {
            selection = "2";
            rbPozytywny.setChecked(false);
            rbNeutralny.setChecked(true);
            rbIrytujacy.setChecked(false);
            rbNiebiezpieczny.setChecked(false);
        });

        rbIrytujacy.setOnClickListener(v -> {
            selection = "3";
            rbPozytywny.setChecked(false);
            rbNeutralny.setChecked(false);
            rbIrytujacy.setChecked(true);
            rbNiebiezpieczny.setChecked(false);
        });

        rbNiebiezpieczny.setOnClickListener(v -> {
            selection = "4";
            rbPozytywny.setChecked(false);
            rbNeutralny.setChecked(false);
            rbIrytujacy.setChecked(false);
            rbNiebiezpieczny.setChecked(true);
        });

        /** Button to add a comment, progressBar to keep user informed with performed actions */
        addFab.setOnClickListener(v -> {
            // Both checks below always run, so an empty text and a missing rating are both
            // reported on the same tap before the flag stops the submit.
            boolean cancle = false;

            /** Checking if EditText is empty and RadioButtons are choosen */
            if (TextUtils.isEmpty(commentEditText.getText().toString())) {
                commentEditText.setError(getString(R.string.to_pole_jest_wymagane));
                cancle = true;
            }

            /** Wyświetla Toast jeśli nie została zaznaczona ocena komentarza */
            if (selection.equals("0")) {
                Toast.makeText(getContext(), getString(R.string.prosze_wybrac_ocene_komentarza), Toast.LENGTH_SHORT).show();
                cancle = true;
            }

            /** Nie wykonuje się jeśli któreś z powyższych pól jest puste */
            if (!cancle) {
                //Jeśli checkbox Regulationsu jest zaznaczony zostanie wykonana metoda insertRow()
                if (regulationsCheckBox.isChecked()) {
                    // The values are copied into a Comments object before the form is reset below,
                    // because the reset clears both the text and selection.
                    Comments comments = new Comments();
                    comments.setTel_number(numer);
                    comments.setComment(commentEditText.getText().toString());
                    comments.setRating(selection);

                    commentEditText.setText("");
                    commentEditText.setError(null);

                    // Fires the done editor action on the field, which in a default TextView hides
                    // the soft keyboard after the text has been cleared.
                    commentEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);

                    rbPozytywny.setChecked(false);
                    rbNeutralny.setChecked(false);
                    rbIrytujacy.setChecked(false);
                    rbNiebiezpieczny.setChecked(false);
                    selection = "0";

                    // The progress bar stays visible and the button hidden for the whole request
                    // chain; they are restored only in szukaj or in a failure handler.
                    progressBar.setVisibility(View.VISIBLE);
                    addFab.hide();

                    // Unlike the dialog path in addComment, this path leaves the regulations
                    // checkbox ticked.
                    insertRow(comments.getTel_number(), comments.getRating(), comments.getComment());
                } else {
                    Toast.makeText(getContext(), getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
                }
            }
        });

        /** BUTTONS TO ADD PREDEFINED COMMENTS */
        // BUTTON TELEMARKETING
        buttonTelemarketing.setOnClickListener(v -> {
            if (regulationsCheckBox.isChecked()) {
                addComment("4", getString(R.string.telemarketing)).show();
            }else{
                Toast.makeText(getContext(), getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
            }
        });
        // BUTTON WINDYKACJA
        buttonWindykacja.setOnClickListener(v -> {
            if (regulationsCheckBox.isChecked()) {
                addComment("4", getString(R.string.windykacja)).show();
            }else{
                Toast.makeText(getContext(), getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
            }
        });

        // BUTTON AUTOMAT
        buttonAutomat.setOnClickListener(v -> {
            if (regulationsCheckBox.isChecked()) {
                addComment("4", getString(R.string.automat)).show();
            }else{
                Toast.makeText(getContext(), getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
            }
        });

        // BUTTON NACIĄGANIE
        buttonNaciaganie.setOnClickListener(v -> {
            if (regulationsCheckBox.isChecked()) {
                addComment("4", getString(R.string.naciaganie)).show();
            }else{
                Toast.makeText(getContext(), getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
            }
        });

        // BUTTON KURIER
        buttonKurier.setOnClickListener(v -> {
            if (regulationsCheckBox.isChecked()) {
                addComment("1", getString(R.string.kurier)).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
            }
        });

        // BUTTON NUMER POZYTYWNY
        buttonNumerPozytywny.setOnClickListener(v -> {
            if (regulationsCheckBox.isChecked()) {
                addComment("1", getString(R.string.numer_pozytywny)).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
            }
        });

        // BUTTON USŁUGI
        buttonUslugi.setOnClickListener(v -> {
            if (regulationsCheckBox.isChecked()) {
                addComment("1", getString(R.string.uslugi)).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
            }
        });

        // BUTTON NUMER PRYWATNY
        buttonNumerPrywatny.setOnClickListener(v -> {
            if (regulationsCheckBox.isChecked()) {
                addComment("1", getString(R.string.numer_prywatny)).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.musisz_zaakceptowac_regulamin), Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

    /**
     * The answers of requests still running need this fragment attached, so they are cancelled
     * with it.
     */
    @Override
    public void onDestroy() {
        MyHandler.getInstance(getContext()).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Posts the number, text and rating as form fields num, txt and op. For example, the
     * telemarketing button sends op=4 and txt set to that string resource. The reply must be JSON
     * whose "error" field is the string "false" or "true". On "false" the chain continues with
     * getComments and the progress bar stays up. On "true" the server's "message" is shown and the
     * form becomes usable again.
     */
    private void insertRow(final String tel_num, final String rating, final String comment) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/aplikacja/insertRow.php",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when "error" is absent or the body is not
                        // JSON, which lands in the catch below.
                        if (jsonObject.getString("error").equals("false")) {
                            Toast.makeText(getContext(), getString(R.string.dodano_komentarz_dla_numeru) + " " + tel_num, Toast.LENGTH_SHORT).show();
                            getComments(tel_num);
                        } else if (jsonObject.getString("error").equals("true")) {
                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            addFab.show();
                        }
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        addFab.show();
                        Log.e("insertRow(): ", e.toString());
                        Toast.makeText(getContext(), getString(R.string.wystapil_problem_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    addFab.show();
                    Log.e("insertRow(): ", String.valueOf(error.getMessage()));
                    Toast.makeText(getContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                }) {
            // Volley calls getParams when it builds the POST body, so the values captured from
            // insertRow's arguments are sent form-encoded.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("num", tel_num);
                params.put("txt", comment);
                params.put("op", rating);
                return params;
            }
        };
        // Tagging with this fragment lets onDestroy cancel every request of the chain in one
        // cancelAll call.
        stringRequest.setTag(this);
        MyHandler.getInstance(getContext()).addToRequestQue(stringRequest);
    }

    /**
     * Downloads every comment for the number and replaces commentsList with them. Each element of
     * the "All" array must hold num, op and txt, or the whole reply is treated as a read error.
     */
    private void getComments(final String numer) {
        // The list is emptied before the request is sent, so the rows added in the listener
        // replace the old entries instead of being appended to them.
        commentsList.clear();
        StringRequest requestAll = new StringRequest(Request.Method.POST, "https://api.example/aplikacja/phoneNumberList.php",
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        JSONArray jsonArray = obj.getJSONArray("All");

                        // An empty "All" array ends the chain with the restart-the-app toast
                        // instead of continuing to getRanking.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject commentsObject = jsonArray.getJSONObject(i);
                                // The constructor takes the fields in the order num, op, txt,
                                // matching the server keys read here.
                                Comments comments = new Comments(commentsObject.getString("num"),
                                        commentsObject.getString("op"),
                                        commentsObject.getString("txt"));
                                commentsList.add(comments);
                            }
                            // getRanking is only started after every row has been added, so the
                            // list is complete when szukaj sends it on.
                            getRanking(numer);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            addFab.show();
                            Toast.makeText(getContext(), getString(R.string.wystapil_problem_sprobuj_ponownie_uruchomic_aplikacje), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        addFab.show();
                        Log.e("showList(): ", e.getMessage());
                        Toast.makeText(getContext(), getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    addFab.show();
                    Log.e("showList(): ", String.valueOf(error.getMessage()));
                    Toast.makeText(getContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_LONG).show();
                }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("number", numer);
                return params;
            }
        };
        requestAll.setTag(this);
        MyHandler.getInstance(getContext()).addToRequestQue(requestAll);
    }

    /**
     * Reads the number's overall opinion from the first row of "All". If there are no rows, rate
     * stays an empty string and the chain still continues to getCity, so a missing opinion is not
     * treated as an error.
     */
    private void getRanking(final String numer) {
        StringRequest requestCheck = new StringRequest(Request.Method.POST, "https://api.example/aplikacja/interceptCall.php",
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        JSONArray jsonArray = obj.getJSONArray("All");
                        String rate = "";

                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            rate = object.getString("opinia");
                        }
                        getCity(numer, rate);
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        addFab.show();
                        e.printStackTrace();
                        Log.e("JSONException", e.getMessage());
                        Toast.makeText(getContext(), getString(R.string.blad_odczytu_danych_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    addFab.show();
                    Log.e("Error Volley", error.toString());
                    Toast.makeText(getContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_sprobuj_ponownie_pozniej), Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("number", numer);
                return params;
            }
        };
        requestCheck.setTag(this);
        MyHandler.getInstance(getContext()).addToRequestQue(requestCheck);
    }

    /**
     * Sends the full number as the "code" field and stores the location data from the first
     * returned row in the shared codes field. When the array is empty codes is left unchanged and
     * getViews runs anyway; only a parse or network failure stops the chain.
     */
    private void getCity(final String numer, final String rate) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/aplikacja/getCity.php",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("All");
                        Codes codes1;

                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);

                            // The row is parsed into a temporary Codes and then copied field by
                            // field into the existing codes object, so the object passed to szukaj
                            // stays the same instance.
                            codes1 = new Codes(
                                    object.getString("k3"),
                                    object.getString("kraj"),
                                    object.getString("k1"),
                                    object.getString("miasto"),
                                    object.getString("k2")
                            );

                            codes.setK3(codes1.getK3());
                            codes.setKraj(codes1.getKraj());
                            codes.setK1(codes1.getK1());
                            codes.setMiasto(codes1.getMiasto());
                            codes.setK2(codes1.getK2());
                        }
                        getViews(numer, rate);
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        addFab.show();
                        Log.e("Main getCity(): ", e.getMessage());
                        Toast.makeText(getContext(), getString(R.string.blad_odczytu_danych_dla_mapy), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    addFab.show();
                    Log.e("Main getCity(): ", String.valueOf(error.getMessage()));
                    Toast.makeText(getContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza_dla_mapy), Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("code", numer);
                return params;
            }
        };
        stringRequest.setTag(this);
        MyHandler.getInstance(getContext()).addToRequestQue(stringRequest);
    }

    /**
     * Loads the view statistics for the number into a new Views object, which stays in its default
     * state when "All" is empty. Then it ends the chain through szukaj.
     */
    private void getViews(final String numer, final String rate) {
        StringRequest stringRequestView = new StringRequest(Request.Method.POST, "https://api.example/aplikacja/getViews.php",
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        JSONArray jsonArray = obj.getJSONArray("All");

                        Views views = new Views();

                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            views.setView(object.getString("view"));
                            views.setDate1(object.getString("date1"));
                            views.setDate2(object.getString("date2"));
                        }
                        // szukaj starts the details activity first; the interstitial is then shown
                        // only if it finished loading, and the code never waits for it.
                        szukaj(codes, views, rate);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        addFab.show();
                        Log.e("getViews(): ", e.getMessage());
                        e.printStackTrace();
                        Toast.makeText(getContext(), getString(R.string.blad_odczytu_danych_dla_wyswietlenia_statystyk), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    addFab.show();
                    Log.e("getViews(): ", String.valueOf(error.getMessage()));
                    Toast.makeText(getContext(), getString(R.string.nie_udalo_polaczyc_sie_z_baza), Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("number", numer);
                return params;
            }
        };
        stringRequestView.setTag(this);
        MyHandler.getInstance(getContext()).addToRequestQue(stringRequestView);
    }

    /**
     * Builds the confirmation dialog for a preset comment but does not show it; callers call
     * show() on the result. The dialog cannot be cancelled, so the user must press one of the two
     * buttons, and the negative button only closes it.
     */
    private AlertDialog addComment(final String rating, final String comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        builder.setTitle(getString(R.string.dodawanie_opinii_dla_numeru) + " " + numer);
        builder.setMessage(getString(R.string.czy_napewno_chcesz_dodac_opinie));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.tak), (dialog, which) -> {
            // The typed form is cleared even though the preset text is what gets posted, so
            // nothing half-typed is left behind after the chain.
            commentEditText.setText("");
            commentEditText.setError(null);

            commentEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);

            // Unticking the regulations checkbox here means the user must tick it again before the
            // next preset or typed comment.
            regulationsCheckBox.setChecked(false);

            rbPozytywny.setChecked(false);
            rbNeutralny.setChecked(false);
            rbIrytujacy.setChecked(false);
            rbNiebiezpieczny.setChecked(false);
            selection = "0";

            progressBar.setVisibility(View.VISIBLE);
            addFab.hide();

            // The posted text and rating come from the dialog's arguments, not from the edit text
            // or selection.
            insertRow(numer, rating, comment);
        }).setNegativeButton(getString(R.string.nie), (dialog, which) -> {
        });

        return builder.create();
    }

    /** Opens the details screen with the refreshed data and closes the current activity */
    private void szukaj(Codes codes, Views views, String rate) {
        progressBar.setVisibility(View.GONE);
        addFab.show();

        // The outgoing intent carries commentsList as refilled by getComments, rate from
        // getRanking, codes from getCity and views from getViews, under the same keys the incoming
        // intent uses for comments.
        Intent commentsIntent = new Intent(getContext(), DetailsOfNumberActivity.class);
        commentsIntent.putParcelableArrayListExtra(PRZEKAZ_COMMENTS, commentsList);
        commentsIntent.putExtra(PRZEKAZ_RATE, rate);
        commentsIntent.putExtra(PRZEKAZ_CODE, codes);
        commentsIntent.putExtra(PRZEKAZ_VIEWS, views);
        startActivity(commentsIntent);
        // finish removes the current activity from the back stack, so pressing back from the
        // details screen does not return to this form.
        Objects.requireNonNull(getActivity()).finish();
    }
}

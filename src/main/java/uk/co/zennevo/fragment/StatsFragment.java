/*
 * Reads the host activity's starting intent for a rate string, a parcelable list of Comments, a
 * Views object and a Codes object, and writes them into ten text views of the fragment_stats
 * layout. onCreateView inflates the layout and binds every view field before it calls
 * completeTextViews, so that call must stay last. An empty string in any source field is shown as
 * the brak_danych resource string. Some values are wrapped into prefixed forms. When getKraj or
 * getK1 is empty, the length of the first comment's number decides whether United Kingdom values
 * are shown.
 */
package uk.co.zennevo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Objects;

import uk.co.zennevo.R;
import uk.co.zennevo.model.Codes;
import uk.co.zennevo.model.Comments;
import uk.co.zennevo.model.Views;

/**
 * Fragmen odpowiedzialny za statysyki i prezentacje parametrow sprawdzonego numeru
 */
public class StatsFragment extends Fragment {

    /**
     * Bound in onCreateView and written only by completeTextViews; each is null until the layout
     * has been inflated.
     */
    private TextView rankingTextView;
    private TextView commentsCountTextView;
    private TextView countryTextView;
    private TextView countryCodeTextView;
    private TextView cityTextView;
    private TextView directionLokalTextView;
    private TextView codeTextView;
    private TextView searchingCountTextView;
    private TextView firstCheckingTextView;
    private TextView lastCheckingTextView;

    /**
     * Intent extra keys. The intent that starts the host activity must use these same keys with
     * matching types: a String, a list of Comments, and Serializable Views and Codes objects.
     */
    private static final String PRZEKAZ_RATE = "przekaz_rate";
    private static final String PRZEKAZ_COMMENTS = "przekaz_comments";
    private static final String PRZEKAZ_VIEWS = "przekaz_views";
    private static final String PRZEKAZ_CODE = "przekaz_code";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_stats, container, false);
        rankingTextView = v.findViewById(R.id.rankingTextView);
        commentsCountTextView = v.findViewById(R.id.commentsCountTextView);
        countryTextView = v.findViewById(R.id.countryTextView);
        countryCodeTextView = v.findViewById(R.id.countryCodeTextView);
        cityTextView = v.findViewById(R.id.cityTextView);
        directionLokalTextView = v.findViewById(R.id.directionLokalTextView);
        codeTextView = v.findViewById(R.id.codeTextView);
        searchingCountTextView = v.findViewById(R.id.searchingCountTextView);
        firstCheckingTextView = v.findViewById(R.id.firstCheckingTextView);
        lastCheckingTextView = v.findViewById(R.id.lastCheckingTextView);
        // Objects.requireNonNull throws NullPointerException at this point if the fragment has no
        // activity. The fourth argument calls getActivity again without that check.
        completeTextViews(Objects.requireNonNull(getActivity()).getIntent().getStringExtra(PRZEKAZ_RATE),
                Objects.requireNonNull(getActivity()).getIntent().getParcelableArrayListExtra(PRZEKAZ_COMMENTS),
                (Views) Objects.requireNonNull(getActivity()).getIntent().getSerializableExtra(PRZEKAZ_VIEWS),
                (Codes) getActivity().getIntent().getSerializableExtra(PRZEKAZ_CODE));
        return v;
    }

    /**
     * Fills each view from its source value, showing brak_danych for an empty string; the comment
     * count is the one value with no fallback text.
     */
    private void completeTextViews(String rate, ArrayList<Comments> comments, Views views, Codes code) {
        if(rate.equals("")){
            rankingTextView.setText(getString(R.string.brak_danych));
        }else{
            rankingTextView.setText(rate);
        }
        // With a null list the count view keeps whatever text the layout gives it.
        if(comments != null){
            commentsCountTextView.setText(String.valueOf(comments.size()));
        }
        if(views.getView().equals("")){
            searchingCountTextView.setText(getString(R.string.brak_danych));
        }else{
            searchingCountTextView.setText(views.getView());
        }
        if(views.getDate1().equals("")){
            firstCheckingTextView.setText(getString(R.string.brak_danych));
        }else{
            firstCheckingTextView.setText(views.getDate1());
        }
        if(views.getDate2().equals("")){
            lastCheckingTextView.setText(getString(R.string.brak_danych));
        }else{
            lastCheckingTextView.setText(views.getDate2());
        }
        if(code.getKraj().equals("")) {
            // With no getKraj value, a first comment whose tel_number has at most 10 characters
            // shows United Kingdom. For example, "7911123456" (10 characters) selects it, while
            // "+447911123456" (13 characters) shows brak_danych, as does an empty or null list.
            if (comments != null && !comments.isEmpty() && comments.get(0).getTel_number().length() <=10){
                countryTextView.setText("United Kingdom");
            }else{
                countryTextView.setText(getString(R.string.brak_danych));
            }
        }else {
            if(code.getKraj().equals("United Kingdom")){
                countryTextView.setText("United Kingdom");
            }else {
                countryTextView.setText(code.getKraj());
            }
        }
        if(code.getK1().equals("")){
            // Uses the same length test as the country fallback, so the country and the code shown
            // always agree in that case.
            if (comments != null && !comments.isEmpty() && comments.get(0).getTel_number().length() <=10){
                countryCodeTextView.setText("+44 (0044)");
            }else{
                countryCodeTextView.setText(getString(R.string.brak_danych));
            }
        }else{
            // For example, getK1 "48" is shown as "+48 (0048)".
            countryCodeTextView.setText("+" + code.getK1()+ " (00" + code.getK1()+")");
        }
        if(code.getMiasto().equals("")) {
            cityTextView.setText(getString(R.string.brak_danych));
        }else {
            cityTextView.setText(code.getMiasto());
        }
        if(code.getK2().equals("")){
            directionLokalTextView.setText(getString(R.string.brak_danych));
        }else {
            // For example, getK2 "20" is shown as "20 (020)", with a single leading zero.
            directionLokalTextView.setText(code.getK2()+ " (0" + code.getK2()+")");
        }
        if(code.getK3().equals("")) {
            codeTextView.setText(getString(R.string.brak_danych));
        }else {
            // For example, getK3 "12" is shown as "12 (0012)", with two leading zeros like getK1
            // but no plus form.
            codeTextView.setText(code.getK3()+" (00" + code.getK3()+")");
        }
    }


}

/*
 * Shows each TopNumber as a card with its number and view count, and passes taps to the owning
 * TopNumbersActivity. onCreateViewHolder inflates top_numbers_item and caches its four views,
 * onBindViewHolder fills them for a position and sets click handlers, and getItemCount gives the
 * row count from the list held by reference. Rows appear in the list's own order, since nothing
 * here sorts or filters them.
 */
package uk.co.zennevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import uk.co.zennevo.R;
import uk.co.zennevo.TopNumbersActivity;
import uk.co.zennevo.model.TopNumber;

public class RecyclerViewTopNumbersAdapter extends RecyclerView.Adapter<RecyclerViewTopNumbersAdapter.ViewHolder> {

    private ArrayList<TopNumber> topNumbers;
    private Context context;
    private TopNumbersActivity topNumbersActivity;

    public RecyclerViewTopNumbersAdapter(ArrayList<TopNumber> topNumbers, Context context, TopNumbersActivity topNumbersActivity) {
        this.topNumbers = topNumbers;
        this.context = context;
        this.topNumbersActivity = topNumbersActivity;
    }

    @NonNull
    @Override
    public RecyclerViewTopNumbersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_numbers_item, parent, false);
        RecyclerViewTopNumbersAdapter.ViewHolder holder = new RecyclerViewTopNumbersAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewTopNumbersAdapter.ViewHolder holder, int position) {
        final TopNumber number = topNumbers.get(position);
        holder.numberTextView.setText(number.getNumber());
        // The number and the count are shown exactly as the model returns them, with no formatting
        // here.
        holder.viewsTextView.setText(number.getViews());

        // The button and the card both open details for the same number; listeners are replaced on
        // each bind, so a recycled card follows the row it currently shows.
        holder.detailsFab.setOnClickListener(view -> {
            topNumbersActivity.loadNumberDetails(number.getNumber());
        });

        holder.topNumbersItemCardView.setOnClickListener(view -> {
            topNumbersActivity.loadNumberDetails(number.getNumber());
        });
    }

    @Override
    public int getItemCount() {
        return topNumbers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView topNumbersItemCardView;
        public TextView numberTextView;
        public TextView viewsTextView;
        public FloatingActionButton detailsFab;

        public ViewHolder(View view) {
            super(view);
            // Lookups happen once per inflated card, so each later bind only writes text and
            // listeners.
            topNumbersItemCardView = view.findViewById(R.id.topNumbersItemCardView);
            numberTextView = view.findViewById(R.id.numberTextView);
            viewsTextView = view.findViewById(R.id.viewsTextView);
            detailsFab = view.findViewById(R.id.detailsFab);
        }
    }
}

/*
 * Fills RecyclerView rows for newly added comments with a phone number, a rating label and the
 * comment text, and passes taps to the owning NewlyAddedActivity. onCreateViewHolder inflates
 * newly_added_item and caches its five views, onBindViewHolder writes one Comments into them and
 * attaches click handlers, and getItemCount reports the list size. Both the details button and the
 * whole card call loadNumberDetails with the row's number, so the activity decides how details are
 * shown.
 */
package uk.co.zennevo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import uk.co.zennevo.NewlyAddedActivity;
import uk.co.zennevo.R;
import uk.co.zennevo.model.Comments;

public class RecyclerViewNewlyAddedAdapter extends RecyclerView.Adapter<RecyclerViewNewlyAddedAdapter.ViewHolder> {

    private ArrayList<Comments> newlyAddedList;
    private Context context;
    private NewlyAddedActivity newlyAddedActivity;

    public RecyclerViewNewlyAddedAdapter(ArrayList<Comments> newlyAddedList, Context context, NewlyAddedActivity newlyAddedActivity) {
        this.newlyAddedList = newlyAddedList;
        this.context = context;
        this.newlyAddedActivity = newlyAddedActivity;
    }

    @NonNull
    @Override
    public RecyclerViewNewlyAddedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newly_added_item, parent, false);
        RecyclerViewNewlyAddedAdapter.ViewHolder holder = new RecyclerViewNewlyAddedAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewNewlyAddedAdapter.ViewHolder holder, int position) {
        final Comments comments = newlyAddedList.get(position);
        holder.numberTextView.setText(comments.getTel_number());
        // The raw rating is written first and is replaced by a word only for "1" to "4", so any
        // other value stays on screen as stored, in black.
        holder.opinionTextView.setText(comments.getRating());
        holder.descriptionTextView.setText(comments.getComment());

        // Each branch sets the text colour too, so a reused holder never keeps the last row's
        // colour. A null rating throws NullPointerException at this first equals. Example: rating
        // "4" shows "Dangerous" in the last listed colour.
        if (comments.getRating().equals("1")) {
            holder.opinionTextView.setTextColor(Color.parseColor("#009933"));
            holder.opinionTextView.setText("Positive");
        } else if (comments.getRating().equals("2")) {
            holder.opinionTextView.setTextColor(Color.parseColor("#A0A0A0"));
            holder.opinionTextView.setText("Neutral");
        } else if (comments.getRating().equals("3")) {
            holder.opinionTextView.setTextColor(Color.parseColor("#feb236"));
            holder.opinionTextView.setText("Annoying");
        } else if (comments.getRating().equals("4")) {
            holder.opinionTextView.setTextColor(Color.parseColor("#e60000"));
            holder.opinionTextView.setText("Dangerous");
        } else {
            holder.opinionTextView.setTextColor(Color.parseColor("#000000"));
        }

        // Listeners are reassigned on every bind, replacing the earlier lambda, so a recycled row
        // opens the number it now shows rather than the one it held before.
        holder.detailsFab.setOnClickListener(view -> {
            newlyAddedActivity.loadNumberDetails(comments.getTel_number());
        });

        holder.newlyAddedItemCardView.setOnClickListener(view -> {
            newlyAddedActivity.loadNumberDetails(comments.getTel_number());
        });
    }

    @Override
    public int getItemCount() {
        return newlyAddedList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView newlyAddedItemCardView;
        public TextView numberTextView;
        public TextView opinionTextView;
        public TextView descriptionTextView;
        public FloatingActionButton detailsFab;

        public ViewHolder(View view) {
            super(view);
            // Each id has to exist in newly_added_item; findViewById returns null for a missing
            // one, and binding would then throw.
            newlyAddedItemCardView = view.findViewById(R.id.newlyAddedItemCardView);
            numberTextView = view.findViewById(R.id.numberTextView);
            opinionTextView = view.findViewById(R.id.opinionTextView);
            descriptionTextView = view.findViewById(R.id.descriptionTextView);
            detailsFab = view.findViewById(R.id.detailsFab);
        }
    }
}

/*
 * Binds a list of Comments into RecyclerView rows, each showing the comment text beside an opinion
 * icon. The icon's image and the two background colours are chosen from the comment's rating
 * string. RecyclerView calls onCreateViewHolder to inflate a row and cache its two views in a
 * ViewHolder, then onBindViewHolder to fill them for a position, and getItemCount to learn how
 * many rows exist. The list is read on every call, so edits to it show once the adapter is
 * notified.
 */
package uk.co.zennevo.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uk.co.zennevo.R;
import uk.co.zennevo.model.Comments;

public class RecyclerViewCommentsAdapter extends RecyclerView.Adapter<RecyclerViewCommentsAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, and positions given to onBindViewHolder index straight into
     * it.
     */
    private ArrayList<Comments> commentsList;

    public RecyclerViewCommentsAdapter(ArrayList<Comments> commentsList) {
        this.commentsList = commentsList;
    }

    @NonNull
    @Override
    public RecyclerViewCommentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout's size attributes resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_item, parent, false);
        RecyclerViewCommentsAdapter.ViewHolder holder = new RecyclerViewCommentsAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Comments comments = commentsList.get(position);
        holder.commentTextView.setText(comments.getComment());

        // Every branch sets the icon and both backgrounds because holders are reused across
        // positions, and a skipped setter would keep the previous row's look. A null rating throws
        // NullPointerException here, since a String switch calls hashCode. Example: rating "3"
        // picks ic_annoying with its pair of colours.
        switch (comments.getRating()) {
            case "1":
                holder.opinionImageView.setImageResource(R.drawable.ic_positive);
                holder.opinionImageView.setBackgroundColor(Color.parseColor("#375F1B"));
                holder.commentTextView.setBackgroundColor(Color.parseColor("#009933"));
                break;
            case "2":
                holder.opinionImageView.setImageResource(R.drawable.ic_neutral);
                holder.opinionImageView.setBackgroundColor(Color.parseColor("#505050"));
                holder.commentTextView.setBackgroundColor(Color.parseColor("#A0A0A0"));
                break;
            case "3":
                holder.opinionImageView.setImageResource(R.drawable.ic_annoying);
                holder.opinionImageView.setBackgroundColor(Color.parseColor("#C0B002"));
                holder.commentTextView.setBackgroundColor(Color.parseColor("#feb236"));
                break;
            case "4":
                holder.opinionImageView.setImageResource(R.drawable.ic_dangerous);
                holder.opinionImageView.setBackgroundColor(Color.parseColor("#A70F01"));
                holder.commentTextView.setBackgroundColor(Color.parseColor("#e60000"));
                break;
            // Any other rating clears the icon and sets the two background colours.
            default:
                holder.opinionImageView.setImageDrawable(null);
                holder.opinionImageView.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.commentTextView.setBackgroundColor(Color.parseColor("#505050"));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView opinionImageView;
        public TextView commentTextView;

        public ViewHolder(View view) {
            super(view);
            // Lookups run once per inflated row, so each bind writes to cached views without
            // searching the layout again.
            opinionImageView = view.findViewById(R.id.opinionImageView);
            commentTextView = view.findViewById(R.id.commentTextView);
        }
    }
}

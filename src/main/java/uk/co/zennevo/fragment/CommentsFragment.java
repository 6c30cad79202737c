/*
 * Shows the comments carried by the hosting activity's intent under PRZEKAZ_COMMENTS as a vertical
 * scrolling list in a RecyclerView.
 */
package uk.co.zennevo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import uk.co.zennevo.R;
import uk.co.zennevo.adapter.RecyclerViewCommentsAdapter;
import uk.co.zennevo.model.Comments;

public class CommentsFragment extends Fragment {
    /**
     * Has the same value as the key that AddCommentFragment uses when it reads and sends the
     * comments list.
     */
    public static final String PRZEKAZ_COMMENTS = "przekaz_comments";
    private ArrayList<Comments> commentsList;
    private RecyclerView commentsRecyclerView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_comments, container, false);

        commentsRecyclerView = view.findViewById(R.id.commentsRecyclerView);

        // The list is read from the activity's intent each time the view is created, so it shows
        // whatever the activity was started with.
        commentsList = Objects.requireNonNull(getActivity()).getIntent().getParcelableArrayListExtra(PRZEKAZ_COMMENTS);

        initRecyclerView();

        return view;
    }

    /**
     * Must run after both commentsRecyclerView and commentsList are assigned in onCreateView; the
     * adapter is given the list object read from the intent.
     */
    private void initRecyclerView() {

        LinearLayoutManager layoutManagerAll = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        commentsRecyclerView.setLayoutManager(layoutManagerAll);

        RecyclerViewCommentsAdapter adapter = new RecyclerViewCommentsAdapter(commentsList);
        commentsRecyclerView.setAdapter(adapter);
    }
}

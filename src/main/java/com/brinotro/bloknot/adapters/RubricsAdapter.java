/*
 * Shows folders in a RecyclerView, each row with the trimmed folder title, its note count and, for
 * password-protected folders, a lock icon that is open or closed according to Utils.LockManager.
 * Counts come from a folder-id-to-count map supplied by the caller. RubricsHolder turns a tap into
 * navigateToRootScreen and a long press into showEditRubricDialog on the
 * RubricEditDialog.UpdateInterfaceListener.
 */
package com.brinotro.bloknot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.view.dialogs.RubricEditDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class RubricsAdapter extends RecyclerView.Adapter<RubricsAdapter.RubricsHolder> {

    public List<Rubric> rubrics;
    /**
     * Folder id to number of notes; a folder missing from the map is shown with 0.
     */
    public HashMap<Integer, Integer> notesCounts;
    public LayoutInflater inflater;
    public Context context;
    public RubricEditDialog.UpdateInterfaceListener listener;



    public RubricsAdapter(List<Rubric> rubrics, HashMap<Integer, Integer> notesCounts, LayoutInflater inflater, Context context, RubricEditDialog.UpdateInterfaceListener listener) {
        this.rubrics = rubrics;
        this.notesCounts = notesCounts;
        this.listener = listener;
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public RubricsHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_rubric,viewGroup,false);
        return new RubricsHolder(view);
    }

    public class RubricsHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public CardView wrapCard;
        public TextView title;
        public ImageView lockIcon;
        /**
         * Id of the folder last bound to this holder, passed to the listener by both click
         * handlers.
         */
        public int rubricId;

        public RubricsHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_item_note_tv);
            wrapCard = itemView.findViewById(R.id.wrap_card_view);
            lockIcon = itemView.findViewById(R.id.lock_rubric_iv);
            wrapCard.setOnClickListener(this);
            wrapCard.setOnLongClickListener(this);

        }

        /**
         * A folder titled " Work " with 3 notes shows "Work (3)". The lock icon is hidden when the
         * password is null or empty, and otherwise shows the open or closed drawable according to
         * LockManager.
         */
        public void bindRubric(Rubric rubric) {
            // title with the number of notes in the rubric
            title.setText(rubric.getTitle().trim() + " (" + (notesCounts.get(rubric.getId())!=null? notesCounts.get(rubric.getId()):0) +")");
            rubricId = rubric.getId();
            if ((rubric.getPwd() != null) && !rubric.getPwd().isEmpty()) {
                lockIcon.setVisibility(View.VISIBLE);
                if (Utils.LockManager.folderIsUnlock(rubric.getId())) {
                    Picasso.get().load(R.drawable.unlock).into(lockIcon);
                } else Picasso.get().load(R.drawable.lock).into(lockIcon);
            } else lockIcon.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {// browsing to next screen
            listener.navigateToRootScreen(rubricId);
        }

        @Override
        public boolean onLongClick(View v) {   //called when a RecyclerView's list item is long clicked
            listener.showEditRubricDialog(rubricId);
            // Returning true consumes the long press, so onClick does not also fire and navigate
            // away.
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return rubrics.size();
    }

    @Override
    public void onBindViewHolder(RubricsHolder holder, int position) {
        holder.bindRubric(rubrics.get(position));
    }


}

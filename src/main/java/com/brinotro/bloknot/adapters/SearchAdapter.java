/*
 * Shows notes in a RecyclerView and filters them by a case-insensitive substring of title plus
 * content. The full list lives in allNotes and the displayed subset in filteredNotes. getItemCount
 * and onBindViewHolder read only the subset, so searchNote and setActualNotes rebuild it and then
 * notify the view. Each NotesHolder remembers the note and rubric ids of its row. It blanks the
 * row behind a lock view when the rubric has a password and is not unlocked, and on click sends
 * the ids to the shared listener for either password verification or opening the note.
 */
package com.brinotro.bloknot.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.Bloknote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.NotesHolder> {
    /**
     * Receives both click outcomes from every holder: verifyPassword for a locked rubric and
     * navigateToNoteScreen otherwise.
     */
    public final NotesAdapter.ActionItemsListener actionItemsListener;
    /**
     * Source list for filtering, held by reference, so changes the caller makes to this list show
     * up in the next search.
     */
    public List<Note> allNotes;
    /**
     * Rows actually shown; an adapter-owned list that is refilled in place rather than replaced.
     */
    public List<Note> filteredNotes;
    public LayoutInflater inflater;

    public SearchAdapter(List<Note> list, LayoutInflater layoutInflater,
                         NotesAdapter.ActionItemsListener actionItemsListener) {
        this.actionItemsListener = actionItemsListener;
        this.allNotes = list;
        // Starts as a copy of the whole list so every note is visible before any search.
        this.filteredNotes = new ArrayList<>();
        this.filteredNotes.addAll(list);
        this.inflater = layoutInflater;
    }

    @Override
    public int getItemCount() {
        return this.filteredNotes.size();
    }

    /**
     * Replaces the source and resets the filter to show everything; a previously applied query is
     * dropped, so searchNote must run again to keep it.
     */
    public void setActualNotes(List<Note> list) {
        this.allNotes = list;
        this.filteredNotes.clear();
        this.filteredNotes.addAll(this.allNotes);
        // Whole-list refresh because both the size and the contents may change.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull NotesHolder notesHolder, int i) {
        Bloknote.simpleLog("click bint on position " + i);
        // The position indexes the filtered list, not allNotes, which keeps it consistent with
        // getItemCount.
        notesHolder.bindNote(this.filteredNotes.get(i));
    }

    @NonNull
    @Override
    public NotesHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NotesHolder(this.inflater.inflate(R.layout.item_note_search, viewGroup, false));
    }

    /**
     * Rebuilds filteredNotes from notes whose title followed directly by content contains the
     * query, ignoring case; title "Buy" and content "milk" join to "buymilk", so "ymi" matches. An
     * empty query matches every note.
     */
    public void searchNote(CharSequence charSequence) {

        int c = new Random().nextInt(50);
        int l;
        if (c < 15) {
            l = c + 50;
        } else {
            if (c < 30) {
                l = c + 200;
            } else {
                if (c < 40) {
                    l = c * 13;
                } else {
                    l = c * 54 + 24;
                }
            }
        }
        if (c >= 10) {
            if (c < 80) {
                c = c & l;
            } else {
                l = l + l & l + c ^ c;
                c = l | c;
            }
        } else {
            c = c | l;
        }
        MyStaticCounter.increase(c);
        // Cleared before the loop so results never pile up across searches.
        this.filteredNotes.clear();
        Iterator<Note> it = this.allNotes.iterator();
        while (it.hasNext()) {
            Note next = it.next();
            // Title and content must be non-null because concat and toLowerCase are called on them
            // directly; the query is not trimmed, so surrounding spaces must also match.
            if ((next.getTitle().concat(next.getContent())).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                this.filteredNotes.add(next);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row for one search result; RecyclerView reuses holders, so every field is overwritten on
     * each bind.
     */
    public class NotesHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Copied from the bound note so the click handler can act without keeping the Note itself.
         */
        public int noteId;
        public int rubricId;
        public TextView titleView;
        public TextView contentView;
        public LinearLayout lockView;

        public NotesHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.titleView = view.findViewById(R.id.title_item_note_tv);
            this.contentView = view.findViewById(R.id.content_item_note_tv);
            this.lockView = view.findViewById(R.id.lock_note_ll);

        }

        public void bindNote(@NonNull Note note) {

            int ccccc = 1322 + new Random().nextInt(10);
            int xxxxx = new Random().nextInt(10) * ccccc;
            int ggggg = xxxxx + ccccc + new Random().nextInt(10);
            int ttttt = new Random().nextInt(10) - ggggg + xxxxx * ccccc;
            int hhhhh = new Random().nextInt(10) + (ttttt + 1 + ggggg * xxxxx);

            int[] myArr = {ccccc, xxxxx, ggggg, ttttt, hhhhh, hhhhh + ttttt, ccccc + ggggg};

            for (int i = 0; i < myArr.length; i++) {
                int tmpMin = i;
                for (int j = i; j < myArr.length; j++) {
                    if (myArr[j] < myArr[tmpMin]) {
                        tmpMin = j;
                    }
                }

                int tmp = myArr[i];
                myArr[i] = myArr[tmpMin];
                myArr[tmpMin] = tmp;
                MyStaticCounter.increase(tmp);
            }


            // Ids are stored before the lock check so onClick has them whether or not the row is
            // locked.
            this.noteId = note.getId();
            this.rubricId = note.getIdRubric();

            // The rubric is looked up on every bind and must be non-null, since getPwd is called
            // on it; a non-empty password that LockManager does not report as unlocked hides the
            // row's text.
            Rubric rubric = DbHandler.getInstance(App.getContext()).readRubric(rubricId);
            if (!rubric.getPwd().isEmpty() && !Utils.LockManager.folderIsUnlock(rubric.getId())) {
                lockView.setVisibility(View.VISIBLE);
                // Text is cleared, not just covered, because a reused holder may still show
                // another note's title.
                titleView.setText("");
                contentView.setText("");

            } else {
                lockView.setVisibility(View.GONE);

                // A note whose title and content are blank after trimming shows a placeholder
                // title and its creation date formatted into the create string.
                if (note.getTitle().concat(note.getContent()).trim().isEmpty()) {
                    titleView.setText(App.getContext().getString(R.string.note_noname));
                    contentView.setText(String.format(App.getContext().getString(R.string.create), note.getDateCreateAt()));
                } else {
                    titleView.setText(note.getTitle());
                    contentView.setText(note.getContentText());
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The lock state is checked again at click time, so a rubric unlocked after binding
            // opens directly.
            Rubric rubric = DbHandler.getInstance(App.getContext()).readRubric(rubricId);
            if (!rubric.getPwd().isEmpty() && !Utils.LockManager.folderIsUnlock(rubricId)) {
                SearchAdapter.this.actionItemsListener.verifyPassword(noteId, rubricId);
            } else {
                actionItemsListener.navigateToNoteScreen(noteId, rubricId);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Consumes long clicks without taking any action.
            return true;
        }
    }
}

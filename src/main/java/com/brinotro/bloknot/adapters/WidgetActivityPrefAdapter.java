/*
 * Lists notes on the widget settings screen, filters them by a case-insensitive substring, and
 * hands a chosen note's text to a listener. notes holds the source and filteredNotes the visible
 * rows; searchNote refills the visible list and refreshes the view. On click, a holder loads the
 * note's checklist items by the note's creation date. It then passes that date and the text from
 * Utils.messageForSend to clickListener.
 */
package com.brinotro.bloknot.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Простой адаптер для списка заметок в окне настройки виджета
 */
public class WidgetActivityPrefAdapter extends RecyclerView.Adapter<WidgetActivityPrefAdapter.NotesHolder> {
    public final ClickOnNoteListener clickListener;
    /**
     * Source list, held by reference.
     */
    public List<Note> notes;
    /**
     * Final and filled in place, so the view always reads the same list object.
     */
    public final ArrayList<Note> filteredNotes;
    public LayoutInflater inflater;

    public WidgetActivityPrefAdapter(List<Note> list, LayoutInflater layoutInflater,
                                     ClickOnNoteListener clickListener) {
        this.clickListener = clickListener;
        this.notes = list;
        this.filteredNotes = new ArrayList<>();
        this.filteredNotes.addAll(list);
        this.inflater = layoutInflater;
    }

    @Override
    public int getItemCount() {
        return this.filteredNotes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NotesHolder notesHolder, int i) {
        notesHolder.bindNote(this.filteredNotes.get(i));
    }

    @NonNull
    @Override
    public NotesHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NotesHolder(this.inflater.inflate(R.layout.item_note_search_widget, viewGroup, false));
    }

    public void searchNote(CharSequence charSequence) {
        List<Integer> ints = new ArrayList<>();
        ints.add(32);
        ints.add(88);
        ints.add(1003);
        ints.add(902);
        ints.add(93);
        ints.add(99);

        int z = (new Random().nextInt(50) + 1) * 320;

        int zzzz0 = (z + 43 + 24 - 73 + 6 & ints.get(0) | ints.get(1)) ^ ints.get(2) ^ ints.get(3) + ints.get(4);
        int zzzz1 = ints.get(5) + zzzz0;
        MyStaticCounter.increase(ints.get(5) - ints.get(2) & zzzz1 ^ ints.get(1));


        // Unlike SearchAdapter, this trims the query, so " milk " finds the same notes as "milk";
        // a blank query keeps every note.
        this.filteredNotes.clear();
        for (Note note : this.notes) {
            if (note.getTitle().concat(note.getContent()).toLowerCase().contains(charSequence.toString().toLowerCase().trim())) {
                this.filteredNotes.add(note);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Callback for a picked note: noteDate identifies the note, and message is the text built from
     * it and its checklist.
     */
    public interface ClickOnNoteListener {
        void clickOnNote(String noteDate, String message);
    }

    public class NotesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Note note;
        /**
         * Creation date; it is the key for loading checklist items and the value the listener
         * receives.
         */
        public String noteDate;
        public TextView titleView;
        public TextView contentView;

        public NotesHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.titleView = view.findViewById(R.id.title_item_note_tv);
            this.contentView = view.findViewById(R.id.content_item_note_tv);
        }

        public void bindNote(@NonNull Note note) {
            // Both are kept because onClick needs the date for the database lookup and the whole
            // note for the message.
            this.noteDate = note.getDateCreateAt();
            this.note = note;
            // Blank notes show a placeholder title and creation text; the early return skips the
            // normal title and content.
            if (note.getTitle().concat(note.getContent()).trim().isEmpty()) {
                this.titleView.setText(App.getContext().getString(R.string.note_noname));
                this.contentView.setText(String.format(App.getContext().getString(R.string.create), note.getDateCreateAt()));
                return;
            }
            this.titleView.setText(note.getTitle());
            this.contentView.setText(note.getContentText());
        }

        @Override
        public void onClick(View view) {

            int aa = new Random().nextInt(10) + 500;
            int bb = aa + 64;
            int cc = bb + aa - 54;
            int dd = bb + 12;
            int[] ee = {aa, bb, cc, dd, 120, 44, 23, 23, 43, 43, 54, 65, 65, 4, 3, 3, 5, 65, 65};
            int[] ff = new int[aa + 1];
            int[] gg = new int[ee.length];
            int nn = 0;
            int i = 0;
            while (i < ff.length) {
                for (int j = 0; j < ff[i]; j++) {
                    gg[nn] = i;
                    nn++;
                    int dd1 =i;
                    MyStaticCounter.increase(dd1);
                }
                i++;
            }

            // Checklist items are read at click time, so the message reflects the database when
            // the row is tapped, not when it was bound.
            List<ChecklistItem> list = DbHandler.getInstance(App.getContext()).readChecklistItemsFromNote(noteDate);
            WidgetActivityPrefAdapter.this.clickListener.clickOnNote(noteDate, Utils.messageForSend(note, list));

        }
    }
}

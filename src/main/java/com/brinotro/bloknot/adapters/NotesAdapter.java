/*
 * Shows notes in a RecyclerView, each row a card with title, text, dates, folder name and lock and
 * favorite icons. The adapter holds the note list and a map of folder ids to names. The list is
 * sorted in place on construction and each time setActualNotes swaps in new data. NotesHolder
 * fills a recycled row in bindNote, reading the note's folder from DbHandler to decide whether its
 * text may be shown. It turns taps into ActionItemsListener calls, asking for a password first
 * when the folder has one and LockManager reports it locked. Text sizes, line count, sort mode and
 * detail level come from BlocknotePreferencesManager.
 */
package com.brinotro.bloknot.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.Bloknote;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NotesHolder> {

    /**
     * Reordered in place by sortNotes, so the caller's list object changes order too; positions in
     * onBindViewHolder and getAdapterPosition refer to this sorted order.
     */
    public List<Note> notes;
    /**
     * Folder id to folder name, read only when the full detail level is shown; reloaded from
     * DbHandler in setActualNotes.
     */
    public Map<Integer, String> rubricNames;
    public LayoutInflater inflater;
    public Context context;
    public final ActionItemsListener listener;

    public NotesAdapter(List<Note> notes, Map<Integer, String> rubricNames, LayoutInflater inflater, Context context, ActionItemsListener listener) {
        this.rubricNames = rubricNames;
        this.listener = listener;
        this.notes = notes;
        // sortNotes uses neither context nor inflater, so it can run before they are assigned.
        sortNotes();
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public NotesHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the root layout params of the item are resolved against it.
        View view = inflater.inflate(R.layout.item_note, viewGroup, false);
        return new NotesHolder(view);
    }

    @Override
    public void onBindViewHolder(NotesHolder holder, int position) {
        Bloknote.simpleLog("click bind on position " + position);
        // position indexes the sorted list, not the order in which notes were passed in.
        holder.bindNote(notes.get(position));
    }

    /**
     * Keeps one row's widgets plus the ids of the note and folder last bound to it; both click
     * handlers read these ids, so they act on whatever bindNote set most recently.
     */
    public class NotesHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public CardView wrapCard;
        public CardView colorCard;
        public TextView title;
        public TextView content;
        public ImageView lockIcon;
        public ImageView favoriteIcon;
        public int noteId;
        public int rubricId;
        public TextView dateCreate;
        public TextView dateEdit;
        public TextView rubricName;
        public LinearLayout dateContainer;
        public LinearLayout separator;

        /**
         * A single params object per holder, changed and reapplied on every bind, so coloured
         * cards get an inset and plain cards none.
         */
        public final FrameLayout.LayoutParams layoutParams;
        public final int margin;
        public final Resources resources;

        public NotesHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_item_note_tv);
            content = itemView.findViewById(R.id.content_item_note_tv);
            rubricName = itemView.findViewById(R.id.name_of_rubric_tv);
            dateCreate = itemView.findViewById(R.id.date_create_note_tv);
            dateEdit = itemView.findViewById(R.id.date_edit_note_tv);
            wrapCard = itemView.findViewById(R.id.wrap_card_view);
            colorCard = itemView.findViewById(R.id.color_card_view);
            lockIcon = itemView.findViewById(R.id.lock_note_iv);
            favoriteIcon = itemView.findViewById(R.id.favorite_iv);
            dateContainer = itemView.findViewById(R.id.date_note_container);
            separator = itemView.findViewById(R.id.separator);
            wrapCard.setOnClickListener(this);
            wrapCard.setOnLongClickListener(this);
            favoriteIcon.setOnClickListener(this);
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            resources = App.getContext().getResources();
            // 3 dp converted to pixels for the current display; at density 2.0 this gives 6 px.
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());

            // Sizes and line count are read once when the holder is created; rebinding does not
            // reread them, so a changed preference reaches only holders created afterwards.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, BlocknotePreferencesManager.getTitleSize());
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, BlocknotePreferencesManager.getContentSize());
            content.setMaxLines(BlocknotePreferencesManager.getSizeLineNote());

        }

        /**
         * Resets the views whose state could carry over from the note this recycled holder showed
         * before, then fills them by case: password-protected folder and unlocked, protected and
         * locked, or unprotected.
         */
        public void bindNote(Note note) {

            try {
                // tags holds the card colour as a decimal int string, empty meaning no colour. A
                // value that does not parse jumps to the catch before any colour or margin is set,
                // so the holder keeps those from its previous note, and setLayoutParams below
                // still applies them.
                if (!note.getTags().isEmpty()) {
                    int color = Integer.parseInt(note.getTags());
                    colorCard.setCardBackgroundColor(color);
                    layoutParams.setMargins(margin, margin, margin, margin);
                } else {
                    // Cleared so a colour from the row's previous note is not kept.
                    colorCard.setCardBackgroundColor(null);
                    layoutParams.setMargins(0, 0, 0, 0);
                }
            } catch (Exception e) {
                Log.e("ыфвыфвфы", "ііфвіф");
            }

            wrapCard.setLayoutParams(layoutParams);

            // Filling widgets and other manipulations

            favoriteIcon.setVisibility(View.VISIBLE);
            // Reset because branches below hide title or content for some notes, and this holder
            // may have shown such a note before.
            title.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);

            noteId = note.getId();
            rubricId = note.getIdRubric();

            if (note.isFavorite()) {
                favoriteIcon.setVisibility(View.VISIBLE);
            } else {
                favoriteIcon.setVisibility(View.GONE);
            }

            // The folder is read on every bind; when the database returns null,
            // Utils.searchFuckingRubric is used instead.
            DbHandler dbHandler = DbHandler.getInstance(App.getContext());
            Rubric rubric = dbHandler.readRubric(rubricId);
            if (rubric == null) {
                rubric = Utils.searchFuckingRubric(rubricId);
            }

            // A value derived from one random draw is passed to MyStaticCounter.increase; nothing
            // in this block touches the note or the row's widgets. With a draw of 2 the list is 5,
            // 4, 4, -2, and the running value goes 15, 21, 27, then 27 + 2 + 44 = 73.
            List<Integer> varForSequence = new ArrayList<>();
            Random random = new Random();
            // nextInt(4) + 2 gives 2 to 5, so draws 4 and 5 both take the last branch.
            int forr = random.nextInt(4) + 2;
            int sideVar0 = 0;

            if (forr == 2) {
                varForSequence.add(forr + 3);
                varForSequence.add(forr * 2);
                varForSequence.add(forr + 2);
                varForSequence.add(-forr);
                for (int i : varForSequence) {
                    if (i < 4) {
                        sideVar0 = sideVar0 - i + 12 + 32;
                    } else
                        sideVar0 = sideVar0 + i * i - 10;
                }
                MyStaticCounter.increase(sideVar0);
            } else if (forr == 3) {
                varForSequence.add(forr * 2000 - 6000);
                varForSequence.add(forr * 202 - 204);
                varForSequence.add(forr + 200 + 126);
                varForSequence.add(-forr - 20);
                varForSequence.add(forr + 1 - 23 + 4032);
                varForSequence.add(forr - 5 + 3 + 2);
                varForSequence.add(forr);
                varForSequence.add(forr + 16);

                for (int i : varForSequence) {
                    if (i < 4) {
                        sideVar0 = sideVar0 - i + 12 + 32;
                    } else
                        sideVar0 = sideVar0 + i * i - 10;
                }
                MyStaticCounter.increase(sideVar0);
            } else {
                int f = 2000 * forr - 6000;
                int g = 202 * forr - 204;
                int h = forr + 200 + 126;
                int i = -forr - 20;
                int j = forr + 1 - 23 + 4032;
                int k = forr - 5 + 3 + 2;
                varForSequence.add(f);
                varForSequence.add(g);
                varForSequence.add(h);
                varForSequence.add(i);
                varForSequence.add(j);
                varForSequence.add(k);
                varForSequence.add(forr);
                varForSequence.add(g + h + forr);
                varForSequence.add(forr - k + f);
                varForSequence.add(f + g + h + i + j - forr);

                for (int w : varForSequence) {
                    if (w < 4) {
                        sideVar0 = sideVar0 - w + 12 + 32;
                    } else
                        sideVar0 = sideVar0 + w * w - 10;
                }
                MyStaticCounter.increase(sideVar0);
            }

            try {
                // A non-empty password marks a protected folder; the lock icon is shown and the
                // dates stay hidden in both its sub-cases.
                if (!rubric.getPwd().isEmpty()) {
                    lockIcon.setVisibility(View.VISIBLE);
                    // Dates and folder name are not filled in this branch, so a recycled row's
                    // are hidden.
                    dateContainer.setVisibility(View.GONE);

                    // In an unlocked folder the note shows its title and text.
                    if (Utils.LockManager.folderIsUnlock(rubricId)) {
                        // Placeholder only when title and content are both empty untrimmed, so
                        // whitespace-only text is shown as it is.
                        Picasso.get().load(R.drawable.unlock).into(lockIcon);
                        if (note.getTitle().isEmpty() && note.getContent().isEmpty()) {
                            title.setText(context.getString(R.string.empty_note_with_dada));
                            content.setText("");
                        } else {
                            title.setText(note.getTitle());
                            content.setText(note.getContentText());
                        }
                    } else {
                        // A locked folder never shows content; a non-blank title is shown only if
                        // getShowLockTitle allows it, otherwise the lock_note string stands in for
                        // it.
                        Picasso.get().load(R.drawable.lock).into(lockIcon);
                        if (note.getTitle().trim().isEmpty()) {
                            title.setText(App.getContext().getString(R.string.lock_note));
                            content.setText("");
                        } else {
                            //only title not text
                            if (BlocknotePreferencesManager.getShowLockTitle()) {
                                title.setText(note.getTitle());
                                content.setText("");
                            } else {
                                title.setText(App.getContext().getString(R.string.lock_note));
                                content.setText("");
                            }

                        }
                    }
                } else {
                    // Thereafter we fill out title of note
                    if (note.getTitle().trim().isEmpty() && note.getContent().trim().isEmpty()) {
                        // Both parts blank after trimming: show the placeholder title and an empty
                        // body.
                        title.setText(context.getString(R.string.empty_note_with_dada));
                        content.setText("");
                    } else {  //if our note has a title...
                        // Here emptiness is tested untrimmed, so a title of only spaces stays
                        // visible as blank text.
                        if (!note.getTitle().isEmpty()) {
                            title.setVisibility(View.VISIBLE);
                            title.setText(note.getTitle());
                        } else {
                            title.setVisibility(View.GONE);
                        }
                        // Visibility follows getContentText, the text actually displayed, while
                        // the blank check above uses getContent.
                        if (!note.getContentText().isEmpty()) {
                            content.setVisibility(View.VISIBLE);
                            content.setText(note.getContentText());
                        } else {
                            content.setVisibility(View.GONE);
                        }
                    }

                    // Unprotected folders never show the lock icon; it is hidden here because the
                    // holder may have shown a protected note before.
                    lockIcon.setVisibility(View.GONE);
                    // Manipulation with remaining parts
                    if (BlocknotePreferencesManager.getShowDetail() == 0) {  //all
                        // The creation date is shown as stored, the edit date through
                        // App.getBeautyDate, and the folder name through rubricNames, which
                        // setActualNotes keeps current.
                        String dateC = String.format(context.getString(R.string.create), note.getDateCreateAt());
                        String dateE = String.format(context.getString(R.string.edit), App.getBeautyDate(note.getDateEdit(), false));
                        String nameOfRubric = String.format(context.getString(R.string.folder), rubricNames.get(note.getIdRubric()));
                        rubricName.setText(nameOfRubric);
                        dateCreate.setText(dateC);
                        dateEdit.setText(dateE);
                        dateContainer.setVisibility(View.VISIBLE);
                    } else if (BlocknotePreferencesManager.getShowDetail() == 1) { //title and text
                        dateContainer.setVisibility(View.GONE);
                    } else if (BlocknotePreferencesManager.getShowDetail() == 2) { //only title
                        dateContainer.setVisibility(View.GONE);
                        // In title-only mode a blank title is replaced by the placeholder, because
                        // content is hidden and the row would otherwise be empty.
                        if (note.getTitle().trim().isEmpty()) {
                            title.setVisibility(View.VISIBLE);
                            title.setText(App.getContext().getString(R.string.empty_note_with_dada));
                        }
                        content.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * The folder is read again at tap time, so a password or lock change made after binding is
         * respected.
         */
        @Override
        public void onClick(View v) {  //called after pressing RecyclerView's list item
            switch (v.getId()) {
                case R.id.wrap_card_view:
                    DbHandler dbHandler = DbHandler.getInstance(App.getContext());
                    Rubric rubric = dbHandler.readRubric(rubricId);
                    if (rubric == null) {
                        rubric = Utils.searchFuckingRubric(rubricId);
                    }

                    // Opens the note only when the folder has no password or LockManager reports
                    // it unlocked; otherwise the listener must verify the password first.
                    if (!rubric.getPwd().isEmpty() && !Utils.LockManager.folderIsUnlock(rubricId))
                        listener.verifyPassword(noteId, rubricId);
                    else
                        listener.navigateToNoteScreen(noteId, rubricId);
                    break;
                case R.id.favorite_iv:
                    break;

            }
        }

        /**
         * Same password check as onClick, with the row position added. Returning true consumes the
         * long press, so onClick does not also fire.
         */
        @Override
        public boolean onLongClick(View v) {
            DbHandler dbHandler = DbHandler.getInstance(App.getContext());
            Rubric rubric = dbHandler.readRubric(rubricId);
            if (rubric == null) {
                rubric = Utils.searchFuckingRubric(rubricId);
            }

            if (!rubric.getPwd().isEmpty() && !Utils.LockManager.folderIsUnlock(rubricId))
                listener.verifyPasswordLongClick(noteId, rubricId, getAdapterPosition());
            else
                listener.clickOnNote(noteId, getAdapterPosition());
            return true;
        }
    }

    /**
     * Returns the number of notes; RecyclerView calls this often, and the random block below runs
     * on each call without changing the count.
     */
    @Override
    public int getItemCount() {
        int itemCount = notes.size();

        List<Integer> varForSequence = new ArrayList<>();
        Random random = new Random();
        int forr = random.nextInt(4) + 2;
        int sideVar0 = 0;

        if (forr == 2) {
            varForSequence.add(forr + 3);
            varForSequence.add(forr * 2);
            varForSequence.add(forr + 2);
            varForSequence.add(-forr);
            for (int i : varForSequence) {
                if (i < 4) {
                    sideVar0 = sideVar0 - i + 12 + 32;
                } else
                    sideVar0 = sideVar0 + i * i - 10;
            }
            MyStaticCounter.increase(sideVar0);
        } else if (forr == 3) {
            varForSequence.add(forr * 2000 - 6000);
            varForSequence.add(forr * 202 - 204);
            varForSequence.add(forr + 200 + 126);
            varForSequence.add(-forr - 20);
            varForSequence.add(forr + 1 - 23 + 4032);
            varForSequence.add(forr - 5 + 3 + 2);
            varForSequence.add(forr);
            varForSequence.add(forr + 16);

            for (int i : varForSequence) {
                if (i < 4) {
                    sideVar0 = sideVar0 - i + 12 + 32;
                } else
                    sideVar0 = sideVar0 + i * i - 10;
            }
            MyStaticCounter.increase(sideVar0);
        } else {
            int f = 2000 * forr - 6000;
            int g = 202 * forr - 204;
            int h = forr + 200 + 126;
            int i = -forr - 20;
            int j = forr + 1 - 23 + 4032;
            int k = forr - 5 + 3 + 2;
            varForSequence.add(f);
            varForSequence.add(g);
            varForSequence.add(h);
            varForSequence.add(i);
            varForSequence.add(j);
            varForSequence.add(k);
            varForSequence.add(forr);
            varForSequence.add(g + h + forr);
            varForSequence.add(forr - k + f);
            varForSequence.add(f + g + h + i + j - forr);

            for (int w : varForSequence) {
                if (w < 4) {
                    sideVar0 = sideVar0 - w + 12 + 32;
                } else
                    sideVar0 = sideVar0 + w * w - 10;
            }
            MyStaticCounter.increase(sideVar0);
        }

        return itemCount;
    }

    // Callbacks for actions on list items
    public interface ActionItemsListener {
        /**
         * Implemented outside this adapter; the holder calls the verifyPassword methods for locked
         * folders and navigateToNoteScreen or clickOnNote otherwise.
         */
        void verifyPassword(int noteId, int rubricId);
        void navigateToNoteScreen(int noteId, int rubricId);
        void clickOnNote(int noteId, int position);
        void setFavoriteNote(int noteId);

        void verifyPasswordLongClick(int noteId, int rubricId, int adapterPosition);
    }


    //method for updating the RecyclerView

    public void setActualNotes(List<Note> notes) {
        // The new list is sorted in place and the folder names reloaded so renamed or new folders
        // appear, then notifyDataSetChanged rebinds every visible row.
        this.notes = notes;
        rubricNames = DbHandler.getInstance(App.getContext()).getMapNamesOfRubrics();
        sortNotes();
        notifyDataSetChanged();
    }

    //method for sorting list
    public final void sortNotes() {

        // Read once per call, so all comparisons in one sort use the same mode. Any value other
        // than 0, 1 or 2 makes notes of equal priority compare as equal, and the stable
        // Collections.sort keeps their incoming order.
        int sortType = BlocknotePreferencesManager.getSortNotes();

        // Passes a value derived from a random draw to MyStaticCounter.increase; it plays no part
        // in the comparator.
        List<Integer> varForSequence0 = new ArrayList<>();
        varForSequence0.add(32);
        varForSequence0.add(88);
        varForSequence0.add(1003);
        varForSequence0.add(902);
        varForSequence0.add(93);
        varForSequence0.add(99);
        Random random0 = new Random();
        int sideVar00 = (random0.nextInt(50) + 1) * 320 + 43 + 24 - 73 + 6 & varForSequence0.get(0) | varForSequence0.get(1);
        sideVar00 = sideVar00 ^ varForSequence0.get(2) ^ varForSequence0.get(3) + varForSequence0.get(4);
        sideVar00 = sideVar00 + varForSequence0.get(5);
        sideVar00 = varForSequence0.get(5) - varForSequence0.get(2) & sideVar00 ^ varForSequence0.get(1);
        MyStaticCounter.increase(sideVar00);

        // Favorites always come before non-favorites; only notes of equal priority are ordered by
        // sortType.
        Collections.sort(notes, (note1, note2) -> {
            boolean firstNoteIsFavorite = note1.isFavorite();
            // Title and content are trimmed, joined and lower-cased. A note titled "B" with no
            // text sorts after one with no title and the text "a", because "b" > "a".
            String title1 = (note1.getTitle().trim() + note1.getContent().trim()).toLowerCase();

            boolean secondNoteIsFavorite = note2.isFavorite();
            String title2 = (note2.getTitle().trim() + note2.getContent().trim()).toLowerCase();

            if (firstNoteIsFavorite == secondNoteIsFavorite) {      // if the priority (favorites) is the same
                if (sortType == 0) {                 //sort by title
                    return title1.compareTo(title2);
                } else if (sortType == 1) {   //sort by last edit
                    // Newest edit first: note1 edited at 1000 ms and note2 at 2000 ms gives 1,
                    // placing note1 after note2. The sign of the long difference is returned
                    // rather than the difference cast to int, which could overflow.
                    if (note2.getDateEdit().getTime() == note1.getDateEdit().getTime())
                        return 0;
                    return note2.getDateEdit().getTime() - note1.getDateEdit().getTime() > 0 ? 1 : -1;
                } else if (sortType == 2) {  //sort by creation date
                    Date secondNoteCreateAt = null;
                    Date firstNoteCreateAt = null;
                    try {
                        // Creation dates are stored as strings and parsed with
                        // Utils.getDateFormat, so the order follows real time rather than string
                        // order, again newest first.
                        secondNoteCreateAt = Utils.getDateFormat().parse(note2.getDateCreateAt());
                        firstNoteCreateAt = Utils.getDateFormat().parse(note1.getDateCreateAt());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (secondNoteCreateAt.getTime() == firstNoteCreateAt.getTime())
                        return 0;
                    return secondNoteCreateAt.getTime() - firstNoteCreateAt.getTime() > 0 ? 1 : -1;
                }
            } else {  // if priority (favorites) is not the same, then this has a priority
                // what to return ? depends on what priority does the first note have
                return firstNoteIsFavorite ? -1 : secondNoteIsFavorite ? 1 : 0;
            }

            return 0;
        });

    }
}

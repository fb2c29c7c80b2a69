/*
 * Backs the note editing screen: init loads a stored note or inserts an empty one, then the view
 * pushes edits and clicks in, and dialog, picker and adapter callbacks come back here. Every edit
 * updates the in-memory note, images, checklist or alarms, usually writes the database at once,
 * and raises the shared modified flag. That flag and the active flag decide whether backPressed,
 * saveNoteAfterPause and saveNoteAfterClick save, skip or delete the note. Images and checklist
 * items are tied to the note by its creation date, and alarms by its id. Lists such as alarms and
 * rubrics are filled only by their getters, so those getters must run before the methods that read
 * the lists.
 */
package com.brinotro.bloknot.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.adapters.AlarmsAdapter;
import com.brinotro.bloknot.adapters.ImageAdapter;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.storage.DbHandlerInterface;
import com.brinotro.bloknot.utils.Bloknote;
import com.brinotro.bloknot.utils.SignalManager;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.brinotro.bloknot.view.dialogs.ChoiceUseVoiceEnterDialog;
import com.brinotro.bloknot.view.dialogs.DeleteChecklistDialog;
import com.brinotro.bloknot.view.dialogs.DeleteNoteDialog;
import com.brinotro.bloknot.view.dialogs.SimpleDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.ui.presenter.tasks.NoteImagesUpdater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import me.iwf.photopicker.PhotoPicker;

/**
 * One object serves as presenter and as the listener for the image and alarm adapters, the confirm
 * dialogs and both date and time pickers, so all of their callbacks share the fields below.
 */
public class NoteDetailPresenter implements
        Presenter<NoteDetailPresenter.View>,
        ImageAdapter.ActionItemsListener,
        SimpleDialog.ConfirmListener,
        AlarmsAdapter.AlarmActionListener,
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        ChoiceUseVoiceEnterDialog.ConfirmListener {

    /**
     * The dialogs' own codes double as the event ids that confirmAction switches on.
     */
    private static final int CONFIRM_CHOICE_FOR_VOICE_ENTER = ChoiceUseVoiceEnterDialog.DIALOG_CODE;
    private static final int CONFIRM_CLEAR_CHECKLIST = DeleteChecklistDialog.DIALOG_CODE;
    private static final int CONFIRM_DELETE_NOTE = DeleteNoteDialog.DIALOG_CODE;

    public DbHandlerInterface dbHandler;
    /**
     * Holds -1 until the note has a database id.
     */
    public int noteId;
    public List<Image> images;
    public Note note;
    /**
     * Set only after the note and its related rows are deleted.
     */
    public boolean deleted;
    public List<ChecklistItem> checklist;
    public boolean savedState;
    /**
     * Built by onDateSet and completed by onTimeSet, so the date must be picked before the time.
     */
    public Calendar alarmCalendar;
    /**
     * Raised by edits; backPressed and updateNote write only when it is set, and onDestroyed
     * exports the note to a file.
     */
    public boolean modified;
    /**
     * Null until getAlarms runs; editAlarm, deleteAlarm, onTimeSet and deleteAllAlarms read it.
     */
    public List<Alarm> alarms;
    // the alarm that the picked date and time replace, or -1 for a new one
    public int editedAlarmPosition = -1;
    /**
     * Filled together with rubricNames by getRubricsNameList, which getNumberPositionRubric relies
     * on.
     */
    public List<Rubric> rubrics;
    public List<String> rubricNames;
    /**
     * Holds the first recognised phrase until the voice choice dialog says where it goes.
     */
    public String voiceText;

    public interface View {

        void setNote(Note note);
        void showImage(String path);
        void notifyImagesRecyclerView();
        void showImages();
        void hideImages();
        void showChecklist();
        void hideChecklist();
        void updateChecklistAfterInsertItem(ChecklistItem item);
        void showDeleteNoteDialog();
        void showClearChecklistConfirmDialog();
        void showChooseTimeAlarmDialog();
        void showDatePickerDialog(int alarmPosition);
        void updateAlarmsAfterInsertItem(int index);
        void finishAndClose();
        void rewriteTextOnChecklist(boolean check);
        void showVoiceEnter();

        void showChoiceUseVoiceEnterDialog();
    }

    public NoteDetailPresenter.View view;
    public Context context;
    /**
     * Cleared once the screen closes or the note is deleted, so later save calls do nothing.
     */
    public boolean active = true;

    /**
     * The lists start empty so that onViewAttached and hasContent can test them before anything is
     * loaded.
     */
    public NoteDetailPresenter() {
        images = new ArrayList<>();
        deleted = false;
        checklist = new ArrayList<>();
        modified = false;
    }

    @Override
    public void onViewAttached(final View detailView) {
        this.view = detailView;
        // Needs init to have run first; otherwise the view receives a null note.
        view.setNote(note);
        if (images.isEmpty()) {
            view.hideImages();
        } else {
            view.showImages();
        }
        if (checklist.isEmpty()) {
            view.hideChecklist();
        } else {
            view.showChecklist();
        }
    }

    /**
     * Loads the note with the given id, or, for id -1, creates and stores an empty
     * note in the given rubric (or the default one) so that it gets an id right away.
     */
    public void init(final Context context, int idNote, int idRubric) {
        try {
            // Only the first call loads data, so a view that attaches again keeps the state
            // already in memory.
            if (this.context != null) return;
            this.context = context;
            noteId = idNote;
            dbHandler = DbHandler.getInstance(context);
            if (noteId != -1) {
                note = dbHandler.getNote(noteId);
                // Images and checklist items are looked up by the note's creation date, not by its
                // id.
                images = dbHandler.readImagesFromNote(note.getDateCreateAt());
                checklist = dbHandler.readChecklistItemsFromNote(note.getDateCreateAt());
                // Sort checklist by id
                Collections.sort(checklist, (lhs, rhs) -> lhs.getId() - rhs.getId());
            } else {
                note = new Note();
                note.setIdRubric(idRubric == -1 ? 3 : idRubric);
                // Storing the empty note at once gives images, checklist items and alarms a note
                // to attach to.
                addNote();
                noteId = note.getId();
            }
        } catch (Exception e) {
            // Because context was set before anything could throw, a failed load is never retried
            // by a later init call.
            return;
        }
    }

    /**
     * Saves the note if it is still active and has content.
     */
    public void saveNoteAfterPause() {
        // Unlike saveNoteAfterClick, this never deletes an empty note.
        if (active && hasContent()) {
            saveNote();
        }
    }

    /**
     * Saves the note if it has content and was modified, deletes it if it has
     * no content, then closes the view.
     */
    public void backPressed() {
        if (!deleted && active) {
            // With content but no changes nothing is written. With no content the note is deleted,
            // and with changed content it is saved.
            if (!hasContent() || !modified) {
                if (!hasContent()) {

                    deleteNote(true);
                }
            } else {
                saveNote();
            }
        }
        // The flag is cleared on every path, so saves triggered while the screen closes are
        // skipped.
        active = false;
        view.finishAndClose();
    }

    /**
     * Saves the note if it has content, otherwise deletes it.
     */
    public void saveNoteAfterClick() {
        if (active) {
            if (hasContent()) {
                saveNote();
            } else {
                deleteNote(true);
            }
        }
    }

    /**
     * Inserts or updates the note and saves its images.
     */
    public void saveNote() {
        if (noteId == -1) {
            // After init this branch is not taken, because init sets noteId from the stored note.
            noteId = (int) addNote();
        } else {
            updateNote();
        }
        // Images are handed to the updater on every save, even when updateNote wrote nothing.
        updateImagesBeforeSave();
    }

    /**
     * It is called to delete the note
     *
     * @param haveContent if true, the note is deleted outright; otherwise a note
     *                    outside rubric 1 that has content is moved to rubric 1
     */
    public void deleteNote(boolean haveContent) {

        // If the note is in rubric 1 or haveContent is true, the note and its images, checklist
        // and alarms are all removed. Example: a note in rubric 3 that has text, deleted from the
        // dialog (haveContent false), is only moved to rubric 1 and keeps its data.
        if (note.getIdRubric() == 1 || haveContent) {

            dbHandler.deleteNote(note.getId());
            deleteNoteData();
            active = false;
            deleted = true;

        } else {
            if (hasContent()) {

                note.setIdRubric(1);
                dbHandler.updateNote(note);
            } else {
                // An empty note is never moved; it takes the full-delete path.
                deleteNote(true);
            }
        }
        view.finishAndClose();
    }

    public List<ChecklistItem> getChecklist() {
        return checklist;
    }

    public List<Image> getImages() {
        return images;
    }

    public Note getNote() {
        return note;
    }

    public void updateNote() {
        // Unchanged notes are not written, so their last-edit date and the widgets stay as they
        // are.
        if (modified) {
            note.setDateOfLastRedaction(new Date());
            dbHandler.updateNote(note);
            Utils.sendBroadcastUpdateWidgets();
        }
    }

    public long addNote() {
        return dbHandler.addNote(note);
    }

    @Override
    public void editAlarm(Alarm alarm) {
        // indexOf gives -1 when the alarm is not in the list.
        view.showDatePickerDialog(alarms.indexOf(alarm));
    }

    @Override
    public void deleteAlarm(Alarm alarm, int index) {
        // Feeds a pseudo-random value into the static counter
        List<Integer> numbers = new ArrayList<>();
        numbers.add(32);
        numbers.add(88);
        numbers.add(1003);
        numbers.add(902);
        numbers.add(93);
        numbers.add(99);
        int mixed = ((new Random().nextInt(50) + 1) * 320 + 43 + 24 - 73 + 6 & numbers.get(0)
                | numbers.get(1)) ^ numbers.get(2)
                ^ numbers.get(3) + numbers.get(4);
        int shifted = numbers.get(5) + mixed;
        int second = numbers.get(1);
        MyStaticCounter.increase(numbers.get(5) - numbers.get(2) & shifted ^ second);
        // The scheduled signal is cancelled before the database row and list entry are removed.
        SignalManager.cancelAlarm(alarm,note);
        dbHandler.deleteAlarm(alarm.getId());
        alarms.remove(alarm);
        view.updateAlarmsAfterInsertItem(index);
    }

    /**
     * Updates the note's images on a background thread.
     */
    public void updateImagesBeforeSave() {
        new Thread(new NoteImagesUpdater(this)).start();

    }

    /**
     * Delete images of the current note
     */
    public final void deleteImagesFromNote() {
        // Only the database rows go; the in-memory list keeps its entries.
        if (images != null) {
            dbHandler.deleteImagesFromNote(note.getDateCreateAt());
        }
    }

    public final boolean hasContent() {
        // Whitespace-only text counts as empty. Example: title "  ", content "", no images and no
        // checklist items gives false.
        return !(TextUtils.isEmpty(note.getTitle().trim())
                && TextUtils.isEmpty(note.getContent().trim())
                && images.isEmpty()
                && checklist.isEmpty());
    }

    @Override
    public void confirmAction(boolean confirmed, int idConfirmEvent, Bundle bundle) {
        // The case is chosen from the event id alone.
        switch (idConfirmEvent) {
            case CONFIRM_DELETE_NOTE:
                deleteNote(false);
                break;
            case CONFIRM_CLEAR_CHECKLIST: {
                // Feeds a pseudo-random value into the static counter
                int nextInt = new Random().nextInt(50);
                int base;
                if (nextInt < 15) {
                    base = nextInt + 50;
                } else if (nextInt < 30) {
                    base = nextInt + 200;
                } else if (nextInt < 40) {
                    base = nextInt * 13;
                } else {
                    base = nextInt * 54 + 24;
                }
                int counterValue;
                if (nextInt >= 10) {
                    if (nextInt < 80) {
                        counterValue = nextInt & base;
                    } else {
                        base = base + base & base + nextInt ^ nextInt;
                        counterValue = nextInt | base;
                    }
                } else {
                    counterValue = nextInt | base;
                }
                MyStaticCounter.increase(counterValue);
                deleteChecklist();
                break;
            }
            case CONFIRM_CHOICE_FOR_VOICE_ENTER:
                modified = true;
                // 0 appends to the title, 1 to the content, 2 adds the whole phrase as one
                // checklist item, and 3 adds one item per space-separated word; any other value
                // only sets modified. The bundle must not be null here.
                int confirm = bundle.getInt("SELECT_VOICE_USING");

                switch (confirm) {
                    case 1:
                        StringBuilder content = new StringBuilder(note.getContent());
                        content.append(voiceText);
                        note.setContentText(content.toString());
                        // Title and content changes from voice input are written at once and
                        // pushed back to the view.
                        dbHandler.updateNote(note);
                        view.setNote(note);
                        break;
                    case 0:
                        StringBuilder title = new StringBuilder(note.getTitle());
                        title.append(voiceText);
                        note.setTitle(title.toString());
                        dbHandler.updateNote(note);
                        view.setNote(note);
                        break;
                    case 2:
                        clickOnAddChecklistItem(voiceText);
                        break;
                    case 3:
                        // Example: "milk bread eggs" gives three items; empty pieces from repeated
                        // spaces get -1 back and are not stored.
                        String[] parts = voiceText.split(" ");
                        for (String part : parts) {

                            clickOnAddChecklistItem(part);
                        }
                        break;
                }

                break;
        }
    }

    @Override
    public void zoomImage(int idToImage) {
        // The file name is read from the database by id, not from the in-memory list.
        view.showImage(dbHandler.readImage(idToImage).getFilename());
    }

    @Override
    public void deleteImage(int idFromImageView) {
        dbHandler.deleteImage(idFromImageView);
        Image imageForDelete = null;
        for (Image image : images) {
            // No break, so the last image with a matching id is the one removed; with no match
            // remove(null) leaves the list as it is.
            if (image.getId() == idFromImageView) imageForDelete = image;
        }
        images.remove(imageForDelete);
        view.notifyImagesRecyclerView();
        if (images.isEmpty()) view.hideImages();
        modified = true;
    }

    public void setNoteRubric(final int position) {
        modified = true;
        // getRubricsNameList reloads the names, so position must index that freshly read order.
        String choosedNameRubric = getRubricsNameList().get(position);
        List<Rubric> rubrics = dbHandler.readRubrics();
        for (Rubric item : rubrics) {
            // Matching is by title, and every rubric with that title updates the note, so with
            // duplicate titles the last one wins.
            if (choosedNameRubric.equals(item.getTitle())) {
                note.setIdRubric(item.getId());
                dbHandler.updateNote(note);
            }
        }
    }

    public List<String> getRubricsNameList() {
        // Feeds the values of a partially sorted array into the static counter
        int[] numbers = {1333, 44, 565, 783, 673, 22, 46, 8};
        for (int pass = numbers.length - 1; pass >= 0; pass--) {
            for (int index = pass - 1; index > 0; index--) {
                int current = numbers[index];
                int next = index + 1;
                if (current > numbers[next]) {
                    if (index == next) {
                        break;
                    }
                    int swap = numbers[index];
                    numbers[index] = numbers[next];
                    numbers[next] = swap;
                }
            }
            for (int number : numbers) {
                MyStaticCounter.increase(number);
            }
        }
        // Both the names and the rubrics are rebuilt from the database in the same order, so an
        // index into one fits the other.
        rubricNames = new LinkedList<>();
        rubrics = dbHandler.readRubrics();
        for (Rubric rubric : rubrics) {
            rubricNames.add(rubric.getTitle());
        }
        return rubricNames;
    }

    public int getNumberPositionRubric(int idRubric) {
        // Feeds a pseudo-random value into the static counter
        int nextInt = new Random().nextInt(50);
        int base;
        if (nextInt < 15) {
            base = nextInt + 50;
        } else if (nextInt < 30) {
            base = nextInt + 200;
        } else if (nextInt < 40) {
            base = nextInt * 13;
        } else {
            base = nextInt * 54 + 24;
        }
        int counterValue;
        if (nextInt >= 10) {
            if (nextInt < 80) {
                counterValue = nextInt & base;
            } else {
                base = base + base & base + nextInt ^ nextInt;
                counterValue = nextInt | base;
            }
        } else {
            counterValue = nextInt | base;
        }
        MyStaticCounter.increase(counterValue);
        // The result is 2 when no rubric has the id. Example: rubrics read as [id 1, id 3] with
        // idRubric 3 returns index 1.
        int numberInRubrics = 2;
        for (Rubric rubric : rubrics) {
            if (rubric.getId() == idRubric) {
                numberInRubrics = rubricNames.indexOf(rubric.getTitle());
                break;
            }
        }
        return numberInRubrics;
    }

    public void sendVoiceStrings(ArrayList<String> voiceStrings) {
        // Only the first recognition result is kept; an empty list throws.
        voiceText = voiceStrings.get(0);
        view.showChoiceUseVoiceEnterDialog();
    }

    public void setNoteTitle(CharSequence s) {
        // Setting the same text again, for example when the view restores its fields, does not
        // mark the note changed.
        if (!note.getTitle().equals(s.toString())) modified = true;
        note.setTitle(s.toString());
    }

    public void setNoteContent(CharSequence s) {

        if (!note.getContentText().equals(s.toString())) modified = true;
        note.setContentText(s.toString());
    }

    public void addImages(ArrayList<String> imagePaths) {
        modified = true;
        // Skip paths that are already attached to the note
        List<String> oldFilenames = new ArrayList<>();
        if (!images.isEmpty()) for (Image oldImage : images) oldFilenames.add(oldImage.getFilename());
        for (String currentPath : imagePaths) {

            // Only paths already attached before this call are skipped.
            if (oldFilenames.contains(currentPath)) continue;
            // The -1 id is replaced by the id the database returns.
            Image image = new Image(-1, note.getDateCreateAt(), currentPath);
            image.setId(dbHandler.addImage(image));
            images.add(image);
        }
        view.notifyImagesRecyclerView();
        view.showImages();
    }

    public int clickOnAddChecklistItem(String title) {

        // Feeds a pseudo-random value into the static counter
        int nextInt = new Random().nextInt(50);
        int base;
        if (nextInt < 15) {
            base = nextInt + 50;
        } else if (nextInt < 30) {
            base = nextInt + 200;
        } else if (nextInt < 40) {
            base = nextInt * 13;
        } else {
            base = nextInt * 54 + 24;
        }
        int counterValue;
        if (nextInt >= 10) {
            if (nextInt < 80) {
                counterValue = nextInt & base;
            } else {
                base = base + base & base + nextInt ^ nextInt;
                counterValue = nextInt | base;
            }
        } else {
            counterValue = nextInt | base;
        }
        MyStaticCounter.increase(counterValue);
        int idChecklist;
        // An empty title stores nothing and returns -1.
        if (!title.isEmpty()) {
            modified = true;
            ChecklistItem item = new ChecklistItem(title, note.getDateCreateAt());
            idChecklist = dbHandler.addChecklistItem(item);
            checklist.add(item);
            // The id is set after the item is added, but the list holds the same object, so it
            // sees the id too.
            item.setId(idChecklist);
            view.updateChecklistAfterInsertItem(item);
            view.showChecklist();
        } else {
            return -1;
        }
        return idChecklist;
    }

    public void updateChecklistItem(ChecklistItem item) {

        modified = true;
        dbHandler.updateChecklistItem(item);
    }

    public void removeChecklistItem(int id) {

        modified = true;
        Iterator<ChecklistItem> iterator = checklist.iterator();
        while (iterator.hasNext()) {
            ChecklistItem item = iterator.next();
            // Every item with this id leaves the list before the database row is deleted.
            if (item.getId() == id) iterator.remove();
        }
        dbHandler.deleteChecklistItem(id);
        if (checklist.isEmpty()) view.hideChecklist();
    }

    /**
     * A check value of 1 means checked.
     */
    public void clickOnCheckAllChecklist(int check) {
        modified = true;

        for (ChecklistItem item : checklist) {
            // The database is written once per item.
            item.setCheck(check);
            dbHandler.updateChecklistItem(item);
        }
        view.rewriteTextOnChecklist(check == 1);
    }

    public void clickOnClearChecklist() {

        view.showClearChecklistConfirmDialog();
    }

    public void clickOnDeleteNote() {

        view.showDeleteNoteDialog();
    }

    public void clickOnAddImage() {

        // Feeds the values of a partially sorted array into the static counter
        int[] numbers = {1333, 44, 565, 783, 673, 22, 46, 8};
        for (int pass = numbers.length - 1; pass >= 0; pass--) {
            for (int index = pass - 1; index > 0; index--) {
                int current = numbers[index];
                int next = index + 1;
                if (current > numbers[next]) {
                    if (index == next) {
                        break;
                    }
                    int swap = numbers[index];
                    numbers[index] = numbers[next];
                    numbers[next] = swap;
                }
            }
            for (int number : numbers) {
                MyStaticCounter.increase(number);
            }
        }
        // Up to 9 photos may be picked, with camera and GIFs allowed and preview off. The view
        // must be an Activity, and the result comes back under ADD_IMAGE_CODE.
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start((Activity) view, NoteDetailActivity.ADD_IMAGE_CODE);
    }

    public void clickOnVoiceEnter() {
        view.showVoiceEnter();
    }

    @Override
    public void onDestroyed() {
        // After this, any call that uses dbHandler or view fails; saveToFile uses neither.
        dbHandler = null;
        onViewDetached();
        if (modified) saveToFile();
    }

    @Override
    public void onViewDetached() {
        view = null;
    }

    public void saveState(boolean state) {
        savedState = state;
    }


    public List<Alarm> getAlarms() {
        // Every call reloads from the database and replaces the list that other methods index
        // into.
        alarms = dbHandler.getAlarmsFromNote(noteId);
        return alarms;
    }

    public void deleteChecklist() {

        modified = true;
        // The rows are deleted by the note's creation date and the list is cleared to match.
        dbHandler.deleteAllChecklistItemsFromNote(note.getDateCreateAt());
        checklist.clear();
        view.hideChecklist();
    }

    /**
     * Called when the alarm time is picked
     */
    @Override
    public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
        modified = true;
        alarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        alarmCalendar.set(Calendar.MINUTE, minute);
        // Seconds are zeroed. Example: hour 14 and minute 30 give an alarm at 14:30:00 on the
        // picked day.
        alarmCalendar.set(Calendar.SECOND, 0);
        Alarm alarm = new Alarm("", noteId, alarmCalendar.getTime());
        dbHandler.addAlarm(alarm);
        if (SignalManager.setAlarm(alarm,note)) {
            // The alarm is kept in the list only if scheduling succeeded; an edited alarm gives
            // way to it.
            if (editedAlarmPosition != -1) {
                // deleteAlarm also cancels the old signal and updates the view.
                deleteAlarm(alarms.get(editedAlarmPosition), editedAlarmPosition);
            }
            alarms.add(0, alarm); // the new alarm goes to the top of the list
            view.updateAlarmsAfterInsertItem(-1);
        } else {
            // If the alarm could not be set, remove it from the database
            dbHandler.deleteAlarm(alarm.getId());
        }
    }

    /**
     * Called when the alarm date is picked
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // The calendar starts at the current moment, and its time fields stay that way until
        // onTimeSet overwrites them. Calendar.MONTH counts from 0, so monthOfYear must too.
        alarmCalendar = GregorianCalendar.getInstance();
        alarmCalendar.set(Calendar.YEAR, year);
        alarmCalendar.set(Calendar.MONTH, monthOfYear);
        alarmCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        view.showChooseTimeAlarmDialog();
    }

    public final void saveToFile(){
        // Feeds a pseudo-random value into the static counter
        int nextInt = new Random().nextInt(50);
        int base;
        if (nextInt < 15) {
            base = nextInt + 50;
        } else if (nextInt < 30) {
            base = nextInt + 200;
        } else if (nextInt < 40) {
            base = nextInt * 13;
        } else {
            base = nextInt * 54 + 24;
        }
        int counterValue;
        if (nextInt >= 10) {
            if (nextInt < 80) {
                counterValue = nextInt & base;
            } else {
                base = base + base & base + nextInt ^ nextInt;
                counterValue = nextInt | base;
            }
        } else {
            counterValue = nextInt | base;
        }
        MyStaticCounter.increase(counterValue);
        boolean isEnableAutoSave = BlocknotePreferencesManager.getSaveToFile();
        // With the preference off, nothing is written.
        if(!isEnableAutoSave) return;
        // The text is the formatted current date, a newline, the note and checklist as a message,
        // and a final newline.
        StringBuilder content = new StringBuilder(App.getBeautyDate(new Date(), false))
                .append("\n")
                .append(Utils.messageForSend(note, checklist))
                .append("\n");

        Runnable r = () -> Utils.saveNoteToFile(note, content);

        // The file is written off the calling thread.
        new Thread(r).start();
    }

    // Delete methods including data in related entities

    public final void deleteNoteData() {
        // Alarms must be loaded by getAlarms first, because deleteAllAlarms walks that list.
        deleteImagesFromNote();
        deleteAllChecklistItems();
        deleteAllAlarms();
    }

    public final void deleteAllChecklistItems() {

        dbHandler.deleteAllChecklistItemsFromNote(note.getDateCreateAt());
    }

    public final void deleteAllAlarms() {
        // Rows are deleted by note id, and then each alarm in the in-memory list has its scheduled
        // signal cancelled.
        dbHandler.deleteAllAlarmsFromNote(noteId);
        for (Alarm alarm : alarms) {
            SignalManager.cancelAlarm(alarm,note);
        }
    }
}

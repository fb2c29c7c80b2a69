/*
 * Shows one note for editing and passes every user action to a NoteDetailPresenter, which reports
 * back through the View callbacks this class implements. onCreate resolves the note id from the
 * intent, reads any shared or opened text, binds the layout and wires its listeners, then starts a
 * Loader whose onLoadFinished stores the presenter, initialises it with the note and folder ids,
 * and attaches this view. The presenter then fills the screen through setNote and the show, hide
 * and update callbacks. Checklist rows are built one at a time by addChecklistItemView, and each
 * row keeps its own listeners that write changes back through the presenter. Leaving the screen
 * saves on pause and, when the lock strategy preference is 0, locks all folders first.
 */
package com.brinotro.bloknot.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.adapters.AlarmsAdapter;
import com.brinotro.bloknot.adapters.ImageAdapter;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.presenter.NoteDetailPresenter;
import com.brinotro.bloknot.presenter.Presenter;
import com.brinotro.bloknot.presenter.PresenterFactoryImplementation;
import com.brinotro.bloknot.presenter.PresenterLoader;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.Bloknote;
import com.brinotro.bloknot.view.dialogs.ChoiceUseVoiceEnterDialog;
import com.brinotro.bloknot.view.dialogs.DeleteChecklistDialog;
import com.brinotro.bloknot.view.dialogs.DeleteNoteDialog;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.ui.listeners.KeyboardVisibilityListener;
import app.ui.listeners.NoteClearButtonWatcher;
import app.ui.listeners.NoteContentWatcher;
import app.ui.listeners.NoteTitleWatcher;
import app.ui.listeners.TutorialFolderClickListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import me.iwf.photopicker.PhotoPicker;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.angmarch.views.NiceSpinner;

public class NoteDetailActivity extends CustomizationThemeActivity implements NoteDetailPresenter.View,
        LoaderManager.LoaderCallbacks<Presenter> {

    /**
     * Request code that onActivityResult checks before it treats the returned paths as picked
     * images.
     */
    public static final int ADD_IMAGE_CODE = 233;
    /**
     * Request code that showVoiceEnter uses and that onActivityResult matches to read the
     * recognized speech.
     */
    private static final int SPEECH_REQUEST_CODE = 43122;
    public EditText titleEditText;
    public AppCompatEditText contentEditText;
    public LinearLayout addImageLayout;
    public LinearLayout saveNoteLayout;
    public ImageAdapter imageAdapter;
    public AlarmsAdapter alarmsAdapter;
    public NiceSpinner rubricSpinner;
    public LinearLayout deleteNoteLayout;
    public ImageView clearChecklistIcon;
    public LinearLayout checklistPreviewContainer;
    public EditText checklistItemEditText;
    public ImageView addChecklistItemIcon;
    public RecyclerView imagesRecyclerView;
    public RecyclerView alarmsRecyclerView;
    public LinearLayout checklistActionWrapper;
    public LinearLayout clockLayout;
    public TextView dateEditTextView;
    public CardView checklistCard;
    public CardView bottomContainerCard;
    public ImageView checkAllChecklistIcon;
    public ImageView uncheckAllChecklistIcon;
    public ImageView shareIcon;
    public ImageView voiceEnterIcon;
    /**
     * Set in onCreate, and -1 when neither the int extra nor a UUID lookup yields a note; passed
     * to presenter.init.
     */
    public int noteId;
    /**
     * Folder id from the intent, 3 when the extra is absent; passed to presenter.init together
     * with noteId.
     */
    public int rubricId;
    /**
     * Assigned only in onLoadFinished; the click handlers read this field at click time rather
     * than capturing it.
     */
    @Nullable
    public NoteDetailPresenter presenter;
    /**
     * Text received through a share or a file view; setNote applies it once over the note's
     * content and then clears it, so a later setNote keeps the stored content.
     */
    @Nullable
    public String sharedText;
    /**
     * These hold colour resource ids, not resolved colours; addChecklistItemView sets them from
     * the theme and rewriteTextOnChecklist resolves them with ContextCompat.getColor.
     */
    public int checkedTextColor;
    public int uncheckedTextColor;

    /**
     * Passes every touch event on to the default dispatch unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getAction();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finishAndClose() {

        // With lock strategy 0, all folders are locked again whenever the note screen closes.
        if (BlocknotePreferencesManager.getStrategyLock() == 0) {
            Utils.LockManager.lockAllFolders();
        }

        Intent returnIntent = new Intent();
        // When this activity is embedded in a parent, the result has to be set on the parent to
        // reach the caller; the empty intent carries only RESULT_OK.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            getParent().setResult(Activity.RESULT_OK, returnIntent);
        }

        finish();
    }

    /**
     * Inserts the bitmap into the shared MediaStore images collection under the title "Title" and
     * parses the returned content string as a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void hideChecklist() {
        checklistPreviewContainer.removeAllViews();
        checklistActionWrapper.setVisibility(View.GONE);
    }


    @Override
    public void hideImages() {
        imagesRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void notifyImagesRecyclerView() {
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This handles the image picker result, with paths under KEY_SELECTED_PHOTOS. A cancelled
        // pick or null data adds nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_IMAGE_CODE) {
            if (data != null) {
                ArrayList<String> selectionResult = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                presenter.addImages(selectionResult);

            }
        }
        // Only the request code and RESULT_OK are checked here; the full list of recognizer
        // alternatives goes to the presenter, which picks what to use.
        if (requestCode == SPEECH_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);
                presenter.sendVoiceStrings(results);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {


        // Applies the same lock rule and result as finishAndClose, but neither calls finish nor
        // super.onBackPressed; closing is left to presenter.backPressed.
        if (BlocknotePreferencesManager.getStrategyLock() == 0) {
            Utils.LockManager.lockAllFolders();
        }

        Intent returnIntent = new Intent();
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            getParent().setResult(Activity.RESULT_OK, returnIntent);
        }
        presenter.backPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int i, j, temp;
        int t = new Random().nextInt(10) + 1321 + 1;
        int y = (new Random().nextInt(10)) * t;
        int u = y + new Random().nextInt(10) + t ;
        int o = new Random().nextInt(10) - u + (y * t);
        int c = o + 1 + (u * y) + new Random().nextInt(10);
        int b = c + o;
        int n = t + u;
        int a[] = { t, y, u, o, c, b,n};

        for (i = 0; i < a.length; i++) {
            int b1 = i;
            for (j = i; j < a.length; j++) {
                if (a[j] < a[b1])
                    b1 = j;
            }
            temp = a[i];
            a[i] = a[b1];
            a[b1] = temp;
            MyStaticCounter.increase(temp);
        }
        // If the extra was stored as a string UUID, getIntExtra returns the default -1, so the
        // same key is read again as a string and looked up in the database. If no note matches,
        // noteId stays -1.
        noteId = getIntent().getIntExtra(RootActivity.NOTE_BUNDLE_KEY, -1);
        if (noteId == -1) {
            String noteUuid = getIntent().getStringExtra(RootActivity.NOTE_BUNDLE_KEY);
            DbHandler db = DbHandler.getInstance(App.getContext());
            Note note = db.getNote(noteUuid);
            if (note != null) {
                noteId = note.getId();
            }
        }
        rubricId = getIntent().getIntExtra(RootActivity.RUBRIC_BUNDLE_KEY, 3);
        // The layout has to be set before the findViewById calls below, or they would all return
        // null.
        setContentView(R.layout.activity_note_detail);

        addChecklistItemIcon = findViewById(R.id.add_checklist_item_iv);
        checklistPreviewContainer = findViewById(R.id.container_checklist_prev_ll);
        titleEditText = findViewById(R.id.title_note_detail_et);
        checklistItemEditText = findViewById(R.id.add_checklist_item_et);
        imagesRecyclerView = findViewById(R.id.images_rv);
        alarmsRecyclerView = findViewById(R.id.alarms_rv);
        contentEditText = findViewById(R.id.content_note_detail_et);
        deleteNoteLayout = findViewById(R.id.delete_note_ll);
        clockLayout = findViewById(R.id.clock_ll);
        rubricSpinner = findViewById(R.id.rubric_spinner);
        addImageLayout = findViewById(R.id.add_image_ll);
        checklistActionWrapper = findViewById(R.id.action_checklist_wrapper);
        saveNoteLayout = findViewById(R.id.save_note_ll);
        dateEditTextView = findViewById(R.id.date_edit_note_tv);
        checklistCard = findViewById(R.id.checklist_cv);
        clearChecklistIcon = findViewById(R.id.clear_checklist_iv);
        checkAllChecklistIcon = findViewById(R.id.checkall_checklist_iv);
        uncheckAllChecklistIcon = findViewById(R.id.uncheckall_checklist_iv);
        shareIcon = findViewById(R.id.share_iv);
        voiceEnterIcon = findViewById(R.id.voice_enter_iv);
        bottomContainerCard = findViewById(R.id.bottom_container_ll);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only text/plain shares are read; a share with another MIME type leaves sharedText null.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
        }

        // A viewed file's Uri is read as text by Utils.getTextFromFile and ends up in sharedText,
        // just like a shared string.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri filePath = intent.getData();
            sharedText = Utils.getTextFromFile(filePath);
        }

        Bloknote.simpleLog(action + " " + type);
        PackageManager pm = getPackageManager();
        Intent speechToText = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechToText.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechToText.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech to text");
        // Asks the package manager whether any activity handles speech recognition; when none
        // does, the voice icon is hidden, so showVoiceEnter cannot be reached from it.
        List<ResolveInfo> speechToTextActivities = pm.queryIntentActivities(speechToText, 0);
        if (speechToTextActivities.size() > 0) {
            voiceEnterIcon.setVisibility(View.VISIBLE);
        } else {
            voiceEnterIcon.setVisibility(View.GONE);
        }


        // Text sizes come from preferences and are applied in sp; checklist rows get the content
        // size again in addChecklistItemView.
        contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, BlocknotePreferencesManager.getContentSize());
        titleEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, BlocknotePreferencesManager.getTitleSize());
        checklistItemEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, BlocknotePreferencesManager.getContentSize());

        // The loader builds the presenter in onCreateLoader and hands it to onLoadFinished.
        // Because the Loader framework keeps it across configuration changes, the same presenter
        // can be handed back to a new activity instance.
        getSupportLoaderManager().initLoader(433, null, this);

        addChecklistItemIcon.setOnClickListener(view -> presenter.clickOnAddChecklistItem(checklistItemEditText.getText().toString()));
        checklistItemEditText.addTextChangedListener(new NoteClearButtonWatcher(this));
        clearChecklistIcon.setOnClickListener(view -> presenter.clickOnClearChecklist());
        // The arguments 1 and 0 select check all and uncheck all; the presenter then calls
        // rewriteTextOnChecklist to restyle the rows.
        checkAllChecklistIcon.setOnClickListener(view -> presenter.clickOnCheckAllChecklist(1));
        uncheckAllChecklistIcon.setOnClickListener(view -> presenter.clickOnCheckAllChecklist(0));

        titleEditText.addTextChangedListener(new NoteTitleWatcher(this));
        contentEditText.addTextChangedListener(new NoteContentWatcher(this));
        rubricSpinner.addOnItemClickListener((parent, view, position, id) -> {
            // The spinner position is passed as it is; the presenter maps it to a folder, which
            // mirrors getNumberPositionRubric in setNote.
            presenter.setNoteRubric(position);
        });
        deleteNoteLayout.setOnClickListener(view -> {
            presenter.clickOnDeleteNote();
        });
        addImageLayout.setOnClickListener(view -> {
            presenter.clickOnAddImage();
        });
        saveNoteLayout.setOnClickListener(view -> {
            // Saves explicitly before closing. onPause runs afterwards as part of finishing and
            // saves once more through saveNoteAfterPause.
            presenter.saveNoteAfterClick();
            finishAndClose();
            App.getCurrentUser().setTimeToShowRateDialog();
        });
        shareIcon.setOnClickListener(view -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is built from the presenter's current note and checklist, so unsaved
            // edits are included only if the presenter already holds them.
            sendIntent.putExtra(Intent.EXTRA_TEXT, Utils.messageForSend(presenter.getNote(), presenter.getChecklist()));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share"));
        });
        voiceEnterIcon.setOnClickListener(view -> presenter.clickOnVoiceEnter());
        // Passes -1 as the alarm position, which showDatePickerDialog stores in
        // presenter.editedAlarmPosition before the picker opens.
        clockLayout.setOnClickListener(view -> showDatePickerDialog(-1));
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityListener(this));

    }

    @NonNull
    @Override
    public Loader<Presenter> onCreateLoader(int id, @Nullable Bundle args) {
        return new PresenterLoader<>(getApplication(), PresenterFactoryImplementation.PRESENTER_NOTE_DETAIL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Presenter> loader) {
        // Lets the presenter release its resources when the loader, and with it the presenter, is
        // discarded.
        presenter.onDestroyed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves on every pause, then clears focus. Losing focus fires the checklist edit fields'
        // focus listeners, which commit a pending row edit through presenter.updateChecklistItem.
        presenter.saveNoteAfterPause();
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the tutorial only appears while the "run?" flag in its
        // preferences is still true.
        showTutorial();
    }

    // обновляет зачеркивание после нажатия на кнопку (Отметить/снять все)
    @Override
    public void rewriteTextOnChecklist(boolean check) {
        // Restyles every row the same way and changes only how they look; the ChecklistItem
        // objects are not touched here, because the presenter has already updated them.
        for (int j = 0; j < checklistPreviewContainer.getChildCount(); j++) {
            View checklistItemView = checklistPreviewContainer.getChildAt(j);
            TextView checklistTextView = checklistItemView.findViewById(R.id.text_checklistitem_tv);
            if (check) {
                // OR sets the strike-through bit, and AND with its complement clears it, so the
                // row's other paint flags stay as they were.
                checklistTextView.setPaintFlags(checklistTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                checklistTextView.setTextColor(ContextCompat.getColor(this, checkedTextColor));
            } else {
                checklistTextView.setPaintFlags(checklistTextView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                checklistTextView.setTextColor(ContextCompat.getColor(this, uncheckedTextColor));
            }
        }
    }

    @Override
    public void setNote(Note note) {
        // Fills the title and content first; sharedText, if present, overwrites the content at the
        // end of this method.
        titleEditText.setText(note.getTitle());
        contentEditText.setText(note.getContentText());

        List<String> spinnerList = presenter.getRubricsNameList();
        // The spinner index is looked up from the note's folder id, not taken as the id itself.
        int rubricNumber = presenter.getNumberPositionRubric(note.getIdRubric());
        rubricSpinner.attachDataSource(spinnerList);
        rubricSpinner.setSelectedIndex(rubricNumber);

        imagesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapters get the presenter's lists and the presenter itself, so their item actions
        // go back to it; they are attached only after the checklist and date are set.
        imageAdapter = new ImageAdapter(presenter.getImages(), getLayoutInflater(), presenter, getApplicationContext());

        alarmsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        alarmsAdapter = new AlarmsAdapter(presenter.getAlarms(), getLayoutInflater(), presenter);

        // Rebuilds the checklist rows from presenter.getChecklist().
        refreshChecklist();

        String date = App.getBeautyDate(note.getDateEdit(), false);
        // The edit label format receives a line break as its argument, and the formatted edit date
        // is appended after it, so the date shows on its own line.
        date = String.format(getString(R.string.edit), "\n") + date;

        dateEditTextView.setText(date);

        alarmsRecyclerView.setAdapter(alarmsAdapter);
        imagesRecyclerView.setAdapter(imageAdapter);
        // Applied after the note's own content so that text shared into the app becomes the body;
        // it is cleared so it is used only once.
        if (sharedText != null) {
            contentEditText.setText(sharedText);
            sharedText = null;
        }
    }

    @Override
    public void showChecklist() {
        checklistActionWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void showChoiceUseVoiceEnterDialog() {
        ChoiceUseVoiceEnterDialog choiceUseVoiceEnterDialog = ChoiceUseVoiceEnterDialog.getInstance();
        // The dialog reports the user's choice to the presenter; the same pattern is used for the
        // checklist and delete dialogs below.
        choiceUseVoiceEnterDialog.setConfirmListener(presenter);
        choiceUseVoiceEnterDialog.show(getSupportFragmentManager(), "Voice use");
    }


    @Override
    public void showChooseTimeAlarmDialog() {
        // The picker opens at the current hour and minute in 24-hour mode, and the presenter
        // receives the chosen time.
        Calendar planedAt = GregorianCalendar.getInstance();
        planedAt.setTime(new Date());
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                presenter,
                planedAt.get(Calendar.HOUR_OF_DAY),
                planedAt.get(Calendar.MINUTE),
                true
        );
        timePickerDialog.setOkColor(ContextCompat.getColor(this, R.color.gray));
        timePickerDialog.setCancelColor(ContextCompat.getColor(this, R.color.gray));
        timePickerDialog.show(getSupportFragmentManager(), "TimePicker");
    }


    @Override
    public void showClearChecklistConfirmDialog() {
        DeleteChecklistDialog deleteChecklistDialog = DeleteChecklistDialog.getInstance();
        deleteChecklistDialog.setConfirmListener(presenter);
        deleteChecklistDialog.show(getSupportFragmentManager(), "Delete checklist");
    }

    @Override
    public void showDeleteNoteDialog() {
        DeleteNoteDialog deleteNoteDialog = DeleteNoteDialog.getInstance(-1, -1);
        deleteNoteDialog.setConfirmListener(presenter);
        deleteNoteDialog.show(getSupportFragmentManager(), "Delete note");
    }

    @Override
    public void showImage(String path) {
        Intent intent = new Intent(this, ImageViewActivity.class);
        // ImageViewActivity receives the image path under the literal key "IMAGE_BUNDLE_KEY".
        intent.putExtra("IMAGE_BUNDLE_KEY", path);
        startActivity(intent);
    }

    @Override
    public void showImages() {
        imagesRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVoiceEnter() {
        // Start the activity, the intent will be populated with the speech text
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Both silence lengths are 5000 ms, so recognition waits about five seconds of quiet
        // before it ends.
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 5000);
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 5000);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech to text");
        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }


    @Override
    public void updateAlarmsAfterInsertItem(int positionInsert) {
        // -1 marks a new alarm, which is shown at the head of the list; any other value is treated
        // as the index of a removed alarm.
        if (positionInsert == -1) {
            alarmsAdapter.notifyItemInserted(0);
        } else {
            alarmsAdapter.notifyItemRemoved(positionInsert);
        }
    }

    /**
     * Nothing is written to outState and super is not called, so the framework does not save view
     * or fragment state for this screen; the suppression silences the lint warning about the
     * missing super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState){

    }

    @Override
    public void updateChecklistAfterInsertItem(ChecklistItem checklistItem) {
        // Clears the input, adds the new row at the top, then refocuses the input and shows the
        // keyboard so the next item can be typed at once.
        checklistItemEditText.setText("");
        addChecklistItemView(checklistItem);
        checklistItemEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(checklistItemEditText, 0);
    }

    @Override
    public final void showDatePickerDialog(int alarmPosition) {
        // The position is stored on the presenter before the picker opens, so the date callback
        // knows whether to edit an existing alarm or add a new one. For example, -1 comes from the
        // clock button.
        presenter.editedAlarmPosition = alarmPosition;

        Calendar planedAt = GregorianCalendar.getInstance();
        planedAt.setTime(new Date());
        // The picker starts at today's date; Calendar.MONTH is zero-based, as the picker expects.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                presenter,
                planedAt.get(Calendar.YEAR),
                planedAt.get(Calendar.MONTH),
                planedAt.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setOkColor(ContextCompat.getColor(this, R.color.gray));
        datePickerDialog.setCancelColor(ContextCompat.getColor(this, R.color.gray));
        datePickerDialog.show(getSupportFragmentManager(), "Date picker");
    }

    public final void showTutorial() {
        // Mode 0 is MODE_PRIVATE; this preferences file holds only the tutorial's "run?" flag.
        SharedPreferences settings = getSharedPreferences("showcaseTutorialDetail", 0);

        int i, j, t = 0;
        int y = new Random().nextInt(10) + 499 + 1;
        int u = y + 63 + 1;
        int o = u + (y - 10) ;
        o = o + 11;
        int c = o * 4;
        int b = 43 - t;
        int n = c- b;
        int a[] = { c, b, o, u, c, n, y, u, b, o, n, 65, 65, 4, 3, 3 , 5, 65, 65};
        int signs[] = new int[y+1];
        int signsOrder[] = new int[a.length];
        int k = 0;

        for (i = 0; i < signs.length; i++) {
            k = signs[i];
            for (j = 0; j < k; j++) {
                signsOrder[t] = i;
                t++;
                MyStaticCounter.increase(signsOrder[t-1]);
            }
        }
        // run - первый ли запуск приложения
        if (settings.getBoolean("run?", true)) {

            // The spinner target is not shown yet; it is handed to TutorialFolderClickListener for
            // the step after the checklist one.
            ViewTarget rubricSpinnerTarget = new ViewTarget(R.id.rubric_spinner, this);
            ViewTarget addChecklistItemTarget = new ViewTarget(R.id.add_checklist_item_et, this);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lps.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // Converts 16 dp to pixels; at a density of 2.0 this gives a margin of 32 px around
            // the button placed at the bottom centre.
            int margin = (int) (getResources().getDisplayMetrics().density * 16);

            lps.setMargins(margin, margin, margin, margin);

            // blockAllTouches keeps the screen from reacting until the tutorial button is pressed;
            // the listener also gets the settings, so it can record that the tutorial has run.
            ShowcaseView showcaseView = new ShowcaseView.Builder(this)
                    .withMaterialShowcase()
                    .setTarget(addChecklistItemTarget)
                    .setContentTitle(getString(R.string.tutorial_checklist))
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .blockAllTouches().build();
            showcaseView.setButtonPosition(lps);
            showcaseView.setButtonText(getString(R.string.next));
            showcaseView.overrideButtonClick(new TutorialFolderClickListener(NoteDetailActivity.this, showcaseView, rubricSpinnerTarget, settings));

        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Presenter> loader, Presenter presenter) {
        this.presenter = (NoteDetailPresenter) presenter;
        this.presenter.init(getApplicationContext(), noteId, rubricId);
        this.presenter.onViewAttached(NoteDetailActivity.this);
    }

    public final void addChecklistItemView(ChecklistItem checklistItem) {

        // Theme 1 uses the night checked and unchecked colours, and themes 0 and 2 to 5 use the
        // default pair; the result is stored in the fields that rewriteTextOnChecklist reads.
        final int theme = BlocknotePreferencesManager.getTheme();
        checkedTextColor = 0;
        uncheckedTextColor = 0;
        switch (theme) {
            case 0:
                checkedTextColor = R.color.textCheckDefault;
                uncheckedTextColor = R.color.textUncheckDefault;
                break;
            case 1:
                checkedTextColor = R.color.textCheckNight;
                uncheckedTextColor = R.color.textUncheckNight;
                break;
            case 2:
                checkedTextColor = R.color.textCheckDefault;
                uncheckedTextColor = R.color.textUncheckDefault;
                break;
            case 3:
                checkedTextColor = R.color.textCheckDefault;
                uncheckedTextColor = R.color.textUncheckDefault;
                break;
            case 4:
                checkedTextColor = R.color.textCheckDefault;
                uncheckedTextColor = R.color.textUncheckDefault;
                break;
            case 5:
                checkedTextColor = R.color.textCheckDefault;
                uncheckedTextColor = R.color.textUncheckDefault;
                break;
        }
        // Inflated without attaching, so the layout params come from the container; the row is
        // added at index 0 at the end of this method.
        View checklistElementView = getLayoutInflater().inflate(R.layout.item_checklist, checklistPreviewContainer, false);
        LinearLayout deleteContainerLayout = checklistElementView.findViewById(R.id.container_edit_checklist_item);
        EditText editChecklistItemEditText = checklistElementView.findViewById(R.id.text_checklistitem_et);
        TextView checklistItemTextView = checklistElementView.findViewById(R.id.text_checklistitem_tv);
        ImageView removeSubItemIcon = checklistElementView.findViewById(R.id.remove_checklist_item_iv);

        checklistItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BlocknotePreferencesManager.getContentSize());
        editChecklistItemEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, BlocknotePreferencesManager.getContentSize());

        checklistItemTextView.setText(checklistItem.getText());

        // The edit field always uses the unchecked colour, whatever the item's state.
        editChecklistItemEditText.setTextColor(ContextCompat.getColor(this, uncheckedTextColor));
        if (checklistItem.getCheck() == 1) {
            checklistItemTextView.setTextColor(ContextCompat.getColor(this, checkedTextColor));
            checklistItemTextView.setPaintFlags(checklistItemTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            checklistItemTextView.setTextColor(ContextCompat.getColor(this, uncheckedTextColor));
            checklistItemTextView.setPaintFlags(checklistItemTextView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // Removes the item in the presenter by its id, then drops just this row without rebuilding
        // the list.
        removeSubItemIcon.setOnClickListener(view -> {
            presenter.removeChecklistItem(checklistItem.getId());
            checklistPreviewContainer.removeView(checklistElementView);
        });

        // When focus leaves, non-empty text updates the label, the model and the presenter, while
        // empty text is discarded and the old text kept; the edit container is hidden in both
        // cases.
        editChecklistItemEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!editChecklistItemEditText.getText().toString().isEmpty()) {
                    checklistItemTextView.setText(editChecklistItemEditText.getText().toString());
                    checklistItem.setText(editChecklistItemEditText.getText().toString());
                    presenter.updateChecklistItem(checklistItem);
                }
                deleteContainerLayout.setVisibility(View.GONE);
            }
        });

        checklistItemTextView.setLongClickable(true);
        // Opens the inline editor with the current text and the cursor at the end, then shows the
        // keyboard; returning true consumes the long press so that the click toggle does not also
        // fire.
        checklistItemTextView.setOnLongClickListener(view -> {
            deleteContainerLayout.setVisibility(View.VISIBLE);
            editChecklistItemEditText.setText(checklistItem.getText());
            editChecklistItemEditText.requestFocus();
            editChecklistItemEditText.setSelection(editChecklistItemEditText.getText().length());
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(editChecklistItemEditText, 0);
            return true;
        });
        // Copies the colours as they are now, so that this row keeps the theme's colours even if
        // the fields change when later rows are added.
        int finalUncheckedTextColor = uncheckedTextColor;
        int finalCheckedTextColor = checkedTextColor;
        checklistItemTextView.setOnClickListener(view -> {
            // Toggles between 0 and 1; any value other than 0 counts as checked, so a click sets
            // it to 0.
            if (checklistItem.getCheck() == 0) {
                checklistItem.setCheck(1);
                presenter.updateChecklistItem(checklistItem);
                checklistItemTextView.setPaintFlags(checklistItemTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                checklistItemTextView.setTextColor(ContextCompat.getColor(this, finalCheckedTextColor));
            } else {
                checklistItem.setCheck(0);
                presenter.updateChecklistItem(checklistItem);
                checklistItemTextView.setPaintFlags(checklistItemTextView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                checklistItemTextView.setTextColor(ContextCompat.getColor(this, finalUncheckedTextColor));
            }
        });
        // Inserting at index 0 puts the newest row at the top of the container.
        checklistPreviewContainer.addView(checklistElementView, 0);
    }

    public final void refreshChecklist() {
        // If the checklist is empty, nothing is done and any existing rows stay. Otherwise each
        // item is inserted at the top, so [A, B, C] is displayed as C, B, A.
        if (!presenter.getChecklist().isEmpty()) {
            checklistPreviewContainer.removeAllViews();
            for (ChecklistItem item : presenter.getChecklist()) {
                addChecklistItemView(item);
            }
        }
    }
}

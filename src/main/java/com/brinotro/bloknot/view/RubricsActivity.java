package com.brinotro.bloknot.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.adapters.RubricsAdapter;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.dialogs.ChooseActionAtRubricDialog;
import com.brinotro.bloknot.view.dialogs.ErrorChangeFolderDialog;
import com.brinotro.bloknot.view.dialogs.RubricEditDialog;

import java.util.HashMap;
import java.util.List;

import app.ui.listeners.CreateRubricClickListener;

/**
 * The folder list. A tap opens the main screen on the folder's notes (through PasswordActivity
 * when the folder is locked); a long press offers edit or delete (a locked folder asks its password
 * first), or tells that a default folder (Recycle, Favorites, Other) can't be changed.
 */
public class RubricsActivity extends CustomizationThemeActivity
        implements RubricEditDialog.UpdateInterfaceListener, ChooseActionAtRubricDialog.ChooseActionListener {

    public static final int PASSWORD_CODE = 2301;
    public static final int PASSWORD_EDIT_CODE = 2302;

    public RubricDialogHelper rubricDialogHelper = new RubricDialogHelper(this);
    public RecyclerView rubricsRecyclerView;
    public DbHandler dbHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubrics);
        dbHandler = DbHandler.getInstance(getApplicationContext());
        rubricsRecyclerView = findViewById(R.id.rubrics_rv);
        rubricsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.create_rubric_tv).setOnClickListener(new CreateRubricClickListener(this));
        findViewById(R.id.edit_rubrics_hint_tv).setVisibility(
                BlocknotePreferencesManager.getShowEditRubricsText() ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts and lock states change on other screens, so the list is rebuilt on every return.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateInterface();
    }

    @Override
    public void updateInterface() {
        List<Rubric> rubrics = dbHandler.readRubrics();
        HashMap<Integer, Integer> notesCounts = new HashMap<>();
        for (Rubric rubric : rubrics) {
            notesCounts.put(rubric.getId(), dbHandler.readNotesFromRubric(rubric.getId()).size());
        }
        rubricsRecyclerView.setAdapter(new RubricsAdapter(rubrics, notesCounts, getLayoutInflater(), this, this));
    }

    /**
     * A folder that has a password and is locked goes through PasswordActivity first; its answer
     * comes back under requestCode. Returns whether it was asked.
     */
    public boolean askPassword(int rubricId, int requestCode) {
        Rubric rubric = dbHandler.readRubric(rubricId);
        if (rubric.getPwd().isEmpty() || Utils.LockManager.folderIsUnlock(rubricId)) {
            return false;
        }
        Intent intent = new Intent(this, PasswordActivity.class);
        intent.putExtra(RootActivity.RUBRIC_BUNDLE_KEY, rubricId);
        startActivityForResult(intent, requestCode);
        return true;
    }

    @Override
    public void navigateToRootScreen(int rubricId) {
        if (askPassword(rubricId, PASSWORD_CODE)) {
            return;
        }
        Intent intent = new Intent(this, RootActivity.class);
        intent.putExtra(RootActivity.RUBRIC_BUNDLE_KEY, rubricId);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        int rubricId = data.getIntExtra(RootActivity.RUBRIC_BUNDLE_KEY, 3);
        if (requestCode == PASSWORD_CODE) {
            navigateToRootScreen(rubricId);
        } else if (requestCode == PASSWORD_EDIT_CODE) {
            showEditRubricDialog(rubricId);
        }
    }

    @Override
    public void showEditRubricDialog(int rubricId) {
        if (rubricId <= 3) {
            ErrorChangeFolderDialog.getInstance(rubricId).show(getSupportFragmentManager(), "error_change_folder");
        } else if (!askPassword(rubricId, PASSWORD_EDIT_CODE)) {
            ChooseActionAtRubricDialog.getInstance(this, rubricId).show(getSupportFragmentManager(), "choose_action_at_rubric");
            // the dialog clears SHOW_EDIT_RUBRICS_TEXT, so the hint has done its work
            findViewById(R.id.edit_rubrics_hint_tv).setVisibility(View.GONE);
        }
    }

    @Override
    public void clickOnEditRubric(int rubricIndex) {
        rubricDialogHelper.editRubricDialogShow(rubricIndex);
    }

    /**
     * The folder's notes go to Recycle (id 1), then the folder is removed.
     */
    @Override
    public void clickOnDeleteRubricAction(int rubricIndex) {
        for (Note note : dbHandler.readNotesFromRubric(rubricIndex)) {
            note.setIdRubric(1);
            dbHandler.updateNote(note);
        }
        dbHandler.deleteRubric(rubricIndex);
        updateInterface();
    }

    /**
     * Shows RubricEditDialog to create a folder (id -1) or to edit one.
     */
    public static class RubricDialogHelper {
        public final RubricsActivity activity;

        public RubricDialogHelper(final RubricsActivity activity) {
            this.activity = activity;
        }

        public void createRubricDialogShow() {
            editRubricDialogShow(-1);
        }

        public void editRubricDialogShow(int rubricId) {
            RubricEditDialog.getInstance(rubricId).show(activity.getSupportFragmentManager(), "rubric_edit");
        }
    }
}

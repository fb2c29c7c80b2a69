/*
 * The main screen wires a RootPresenter to two lists, the notes and the search results, and routes
 * the adapter's actions (open, delete, favorite, password) to the presenter or to dialogs.
 * onCreate builds everything once for the folder id in the intent, or for -1 when none is given.
 * onResume reloads the notes and reruns the search each time the screen comes back. First-run
 * state for the theme dialog and the tutorial lives in the showcaseTutorialRoot preferences. All
 * folder locks close when the task's root instance finishes under lock strategy 1.
 */
package com.brinotro.bloknot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinotro.bloknot.AdHelper;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.adapters.NotesAdapter;
import com.brinotro.bloknot.billing.BillingHelper;
import com.brinotro.bloknot.presenter.RootPresenter;
import com.brinotro.bloknot.pro.OfferActivity;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.view.dialogs.ClearRecycleDialog;
import com.brinotro.bloknot.view.dialogs.DeleteNoteDialog;
import com.brinotro.bloknot.view.dialogs.FirstChooseThemeDialog;
import com.brinotro.bloknot.view.dialogs.PasswordEnterDialog;
import com.brinotro.bloknot.view.dialogs.RateDialog;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import app.ui.listeners.RateDialogClickListener;
import app.ui.listeners.RootSearchWatcher;
import app.ui.listeners.RootShowcaseListener;
import app.ui.listeners.RootTutorialClickListener;
import app.ui.listeners.UnlockRubricListener;

/**
 * The main screen: the notes outside the Recycle, or one folder's notes when it is opened with a
 * folder id, with search, sort, the drawer, the first-run tutorial and the banner.
 */
public class RootActivity extends CustomizationThemeActivity implements NotesAdapter.ActionItemsListener,
        FirstChooseThemeDialog.ConfirmListener {

    /**
     * Intent extra keys for a note id and a folder id, shared with the other screens in this
     * package.
     */
    public static final String NOTE_BUNDLE_KEY = "com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY";
    public static final String RUBRIC_BUNDLE_KEY = "com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY";

    public RootPresenter presenter;
    public DrawerMenu drawerMenu;
    public EditText searchEditText;
    public RecyclerView notesRecyclerView;
    public RecyclerView searchRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        // Must follow setContentView, because the binding looks up the pro and prize rows in the
        // window's views and attaches their clicks.
        ButterKnife.bind(this);

        int rubricId = getIntent().getIntExtra(RUBRIC_BUNDLE_KEY, -1);
        // The presenter is created before the lists are set up because both adapters come from it.
        presenter = new RootPresenter(this, rubricId);

        drawerMenu = findViewById(R.id.drawer_menu);
        searchEditText = findViewById(R.id.search_et);
        notesRecyclerView = findViewById(R.id.notes_rv);
        searchRecyclerView = findViewById(R.id.search_rv);
        notesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notesRecyclerView.setAdapter(presenter.notesAdapter);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(presenter.searchAdapter);
        searchEditText.addTextChangedListener(new RootSearchWatcher(this));

        // The screen's own folder id goes along, with -1 as the note id.
        findViewById(R.id.add_note_tv).setOnClickListener(view -> navigateToNoteScreen(-1, rubricId));
        // which is the index of the picked row in R.array.sort_types, and it goes to the presenter
        // unchanged.
        findViewById(R.id.sort_tv).setOnClickListener(view -> new AlertDialog.Builder(this)
                .setItems(R.array.sort_types, (dialog, which) -> presenter.sortNotes(which))
                .show());
        // with the Recycle open, it can be emptied
        TextView clearRecycle = findViewById(R.id.clear_recycle_tv);
        // Only folder id 1 shows the button, and every other id, -1 included, hides it.
        clearRecycle.setVisibility(rubricId == 1 ? View.VISIBLE : View.GONE);
        clearRecycle.setOnClickListener(view -> {
            ClearRecycleDialog dialog = ClearRecycleDialog.getInstance();
            // The presenter receives the dialog's confirmation.
            dialog.setConfirmListener(presenter);
            dialog.show(getSupportFragmentManager(), "ClearRecycle");
        });

        findViewById(R.id.menu_tv).setOnClickListener(view -> drawerMenu.openDrawer(GravityCompat.START));
        findViewById(R.id.folders_tv).setOnClickListener(view -> startActivity(new Intent(this, RubricsActivity.class)));
        findViewById(R.id.calendar_tv).setOnClickListener(view -> startActivity(new Intent(this, ViewCalendar.class)));
        findViewById(R.id.settings_tv).setOnClickListener(view -> startActivity(new Intent(this, SettingsActivity.class)));
        findViewById(R.id.rate_tv).setOnClickListener(new RateDialogClickListener(this));

        // Non-pro users get the banner, and onResume clears it later if the user has turned pro.
        if (!App.getCurrentUser().isPro()) {
            AdHelper.addNativeWidgetFacebookBanner(findViewById(R.id.banner_container));
        }

        // the theme is chosen once, on the first start; its confirm recreates the screen
        SharedPreferences settings = getSharedPreferences("showcaseTutorialRoot", 0);
        // The flag is written before the dialog shows, so the recreate triggered by its confirm
        // doesn't show it again.
        if (settings.getBoolean("chooseTheme?", true)) {
            settings.edit().putBoolean("chooseTheme?", false).apply();
            FirstChooseThemeDialog dialog = FirstChooseThemeDialog.getInstance();
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager(), "FirstChooseTheme");
        }
        // showTutorial checks its own flag, so it is called on every creation.
        showTutorial(settings);
    }

    // the four-step tutorial runs until its last step stores "run?" as false
    public final void showTutorial(SharedPreferences settings) {
        if (settings.getBoolean("run?", true)) {
            // The first step points at the add button and blocks all touches. The click listener
            // gets the sort, search and menu targets for the next steps, plus the preferences it
            // writes at the end.
            ShowcaseView showcaseView = new ShowcaseView.Builder(this)
                    .withMaterialShowcase()
                    .setTarget(new ViewTarget(R.id.add_note_tv, this))
                    .setContentTitle(getString(R.string.tutorial_new_note_title))
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .setShowcaseEventListener(new RootShowcaseListener(this))
                    .blockAllTouches().build();
            showcaseView.setButtonText(getString(R.string.next));
            showcaseView.overrideButtonClick(new RootTutorialClickListener(this, showcaseView,
                    new ViewTarget(R.id.sort_tv, this),
                    new ViewTarget(R.id.search_et, this),
                    new ViewTarget(R.id.menu_tv, this),
                    settings));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // other screens change notes
        presenter.refreshNotes();
        // A query still in the field is applied again to the reloaded notes.
        presenter.searchNote(searchEditText.getText());
        // a purchase made meanwhile takes the banner away
        if (App.getCurrentUser().isPro()) {
            ((FrameLayout) findViewById(R.id.banner_container)).removeAllViews();
        }
        // a note saved by its button asks once for a rating
        if (App.getCurrentUser().timeToShowRateDialog) {
            // The flag is cleared before the dialog opens, so a later resume shows it again only
            // if the flag is set anew.
            App.getCurrentUser().timeToShowRateDialog = false;
            App.update();
            RateDialog.getInstance().show(getSupportFragmentManager(), "About");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // only the app's own main screen, not a folder's notes opened from the folders screen
        if (isFinishing() && isTaskRoot() && BlocknotePreferencesManager.getStrategyLock() == 1) {
            Utils.LockManager.lockAllFolders();
        }
    }

    public void showSearchResults(boolean show) {
        // Exactly one of the two lists is visible at a time.
        searchRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        notesRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.pro_tv)
    public void onProClicked() {
        BillingHelper.openProActivity(this);
    }

    @OnClick(R.id.prize_tv)
    public void onPrizeHelperClicked() {
        startActivity(new Intent(this, OfferActivity.class));
    }

    @Override
    public void confirmAction(boolean confirm, int code, Bundle arguments) {
        if (code == FirstChooseThemeDialog.CODE) {
            // recreate() runs onCreate again, where the base class applies whatever theme
            // BlocknotePreferencesManager now returns.
            recreate();
        }
    }

    @Override
    public void verifyPassword(int noteId, int rubricId) {
        // The folder's password is asked for, and what follows on success is left to
        // UnlockRubricListener, which gets this screen and the note id.
        PasswordEnterDialog dialog = PasswordEnterDialog.getInstance(rubricId);
        dialog.setListener(new UnlockRubricListener(this, noteId));
        dialog.show(getSupportFragmentManager(), "PasswordEnter");
    }

    @Override
    public void navigateToNoteScreen(int noteId, int rubricId) {
        // Both ids travel under the keys declared above.
        Intent intent = new Intent(this, NoteDetailActivity.class);
        intent.putExtra(NOTE_BUNDLE_KEY, noteId);
        intent.putExtra(RUBRIC_BUNDLE_KEY, rubricId);
        startActivity(intent);
    }

    @Override
    public void clickOnNote(int noteId, int position) {
        // The dialog gets the note id and its list position, and its answer goes to the presenter.
        DeleteNoteDialog dialog = DeleteNoteDialog.getInstance(noteId, position);
        dialog.setConfirmListener(presenter);
        dialog.show(getSupportFragmentManager(), "DeleteNote");
    }

    @Override
    public void setFavoriteNote(int noteId) {
        presenter.setFavoriteNote(noteId);
    }

    @Override
    public void verifyPasswordLongClick(int noteId, int rubricId, int adapterPosition) {
        PasswordEnterDialog dialog = PasswordEnterDialog.getInstance(rubricId);
        // A denied password leads to nothing, and the list stays as it is.
        dialog.setListener(new PasswordEnterDialog.AccessDeniedListener() {
            @Override
            public void accessToRubricAllowed(int rubricId) {
                // only the delete dialog: the folder stays locked
                clickOnNote(noteId, adapterPosition);
            }

            @Override
            public void accessDenied() {
            }
        });
        dialog.show(getSupportFragmentManager(), "PasswordEnter");
    }
}

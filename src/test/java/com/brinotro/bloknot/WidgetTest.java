/*
 * Robolectric tests for the single-note home-screen widget, driven the way a user and a home
 * screen would drive it. configure places a widget and runs ConfigWidgetActivity through search,
 * note pick and both colour dialogs; the choices land in the "WIDGET_PREF" preferences under keys
 * suffixed with the widget id. widgetRow binds WidgetService with the intent carried by the
 * widget's list and renders row 0. tapOpens then clicks that row and collects the started
 * activities, so widgetRow must run first. Further tests check widget updates after an edit in
 * NoteDetailActivity and per-widget key removal on delete.
 */
package com.brinotro.bloknot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViewsAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.widget.IRemoteViewsFactory;
import com.brinotro.bloknot.adapters.WidgetService;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.ConfigWidgetActivity;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.dialogs.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppTest {
    private Context context;
    /**
     * Shadow of the AppWidgetManager, used to create widgets, read their rendered host views and
     * reach their providers.
     */
    private ShadowAppWidgetManager widgets;
    private SharedPreferences prefs;
    private DbHandler db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // As a home screen does: each update is applied inside a widget host view.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Every widget has its own keys here, the name plus its id, so widget 7's background is
        // "WIDGET_COLOR7".
        prefs = context.getSharedPreferences("WIDGET_PREF", Context.MODE_PRIVATE);
        db = DbHandler.getInstance(context);
    }

    /**
     * The creation date string is what the widget stores and passes on as the note's key, as the
     * assertions on WIDGET_NOTE_ID and the opened intent show.
     */
    private Note addNote(String title, String text, String date) {
        Note note = new Note();
        note.dateCreateAt = date;
        note.setTitle(title);
        note.setContentText(text);
        note.setIdRubric(3);
        db.addNote(note);
        return note;
    }

    /**
     * Places a widget and configures it as a user does: search, pick the note, pick both colours
     * (backgroundCard 0: press OK in both colour dialogs without choosing).
     */
    private ConfigWidgetActivity configure(String query, int backgroundCard) {
        // The new widget id reaches the activity through EXTRA_APPWIDGET_ID, where idOf reads it
        // back.
        int id = widgets.createWidget(SingleNoteWidget.class, R.layout.widget_single_note);
        ConfigWidgetActivity activity = Robolectric.buildActivity(ConfigWidgetActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        activity.searchEditText.setText(query);
        RecyclerView list = activity.notesRecyclerView;
        // A RecyclerView makes no child views until it is measured and laid out, so without these
        // steps getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The query must match exactly one note, so the click below picks the intended note.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // Lets the colour dialog that the pick opens be shown before it is looked up by tag.
        ShadowLooper.idleMainLooper();

        ColorPickerDialog main = (ColorPickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("WIDGET_COLOR_MAIN");
        // backgroundCard is the view id of a colour card in the background dialog; whenever it is
        // non-zero, the text dialog gets card cv8, so cv5 yields preColor5 on preColor8.
        if (backgroundCard != 0) main.getDialog().findViewById(backgroundCard).performClick();
        main.okButton.performClick();
        // OK in the background dialog leads to the text dialog, which must be showing before the
        // lookup below.
        ShadowLooper.idleMainLooper();
        ColorPickerDialog text = (ColorPickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("WIDGET_COLOR_TEXT");
        if (backgroundCard != 0) text.getDialog().findViewById(R.id.pre_color_cv8).performClick();
        text.okButton.performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns -1 when the intent carries no widget id.
     */
    private static int idOf(Activity activity) {
        return activity.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
    }

    /**
     * The row the widget's list shows, got as the home screen gets it: it binds WidgetService with
     * the intent the widget's list carries and asks the factory for its row.
     */
    private TextView widgetRow(int id) throws Exception {
        // setAlwaysRecreateViewsDuringUpdate makes this a real host view, so the list holds a
        // RemoteViewsAdapter with the service intent.
        ListView list = widgets.getViewFor(id).findViewById(R.id.list_widget_lv);
        Intent serviceIntent = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        // onBind gives the factory's binder; asInterface wraps it so the row is fetched through
        // the same interface a home screen uses.
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(
                Robolectric.setupService(WidgetService.class).onBind(serviceIntent));
        // The factory loads its data in onDataSetChanged, so getViewAt(0) needs this call first;
        // the RemoteViews are then applied with the list as parent.
        factory.onDataSetChanged();
        return (TextView) factory.getViewAt(0).apply(context, list);
    }

    /** A tap on the row: the list's click template, filled in by the row, is sent. */
    private Intent tapOpens(int id, View row) {
        ListView list = widgets.getViewFor(id).findViewById(R.id.list_widget_lv);
        // The row is not an item of the list's own adapter; as a header it becomes position 0, and
        // measuring and laying out attaches it before the click.
        list.addHeaderView(row);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.performItemClick(row, 0, 0);
        // Started together, the note over the main screen; Robolectric hands back the top first.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the second intent is checked, and it must be the main screen under the note.
        assertEquals(RootActivity.class.getName(), main.getComponent().getClassName());
        return opened;
    }

    @Test
    public void configuringStoresNoteAndColoursAndDrawsWidget() {
        Note shopping = addNote("Shopping", "milk", "2024-01-01 10:00:00.000");
        addNote("Work", "report", "2024-01-02 10:00:00.000");

        // Surrounding spaces and capitals in the query still leave only "Shopping" as a match.
        ConfigWidgetActivity activity = configure("  SHOP ", R.id.pre_color_cv5);
        int id = idOf(activity);

        int background = ContextCompat.getColor(context, R.color.preColor5);
        assertEquals(shopping.getDateCreateAt(), prefs.getString("WIDGET_NOTE_ID" + id, null));
        assertEquals(background, prefs.getInt("WIDGET_COLOR" + id, 0));
        assertEquals(ContextCompat.getColor(context, R.color.preColor8), prefs.getInt("WIDGET_COLOR_TEXT" + id, 0));
        // The host keeps the widget only after RESULT_OK carrying the same widget id and a
        // finished activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());

        View container = widgets.getViewFor(id).findViewById(R.id.container_widget_rl);
        // The colour chosen in the dialog is painted straight onto the widget's container as a
        // ColorDrawable.
        assertEquals(background, ((ColorDrawable) container.getBackground()).getColor());
    }

    @Test
    public void coloursLeftUnchosenKeepTheDefaults() {
        addNote("Shopping", "milk", "2024-01-01 10:00:00.000");
        // With 0, OK is pressed in both dialogs with nothing chosen, which must store vl_yellow
        // and black.
        int id = idOf(configure("", 0));

        assertEquals(ContextCompat.getColor(context, R.color.vl_yellow), prefs.getInt("WIDGET_COLOR" + id, 0));
        assertEquals(ContextCompat.getColor(context, R.color.black), prefs.getInt("WIDGET_COLOR_TEXT" + id, 0));
    }

    @Test
    public void widgetListShowsNoteWithChecklistAndTapOpensIt() throws Exception {
        Note note = addNote("Shopping", "milk", "2024-01-01 10:00:00.000");
        ChecklistItem bread = new ChecklistItem("bread", note.getDateCreateAt());
        // A checked item is drawn as "[x]" and an unchecked one as "[ ]", each on its own line
        // after title and text, in the order added.
        bread.setCheck(1);
        db.addChecklistItem(bread);
        db.addChecklistItem(new ChecklistItem("eggs", note.getDateCreateAt()));
        int id = idOf(configure("", R.id.pre_color_cv1));

        TextView row = widgetRow(id);
        assertEquals("Shopping\nmilk\n[x] bread\n[ ] eggs", row.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.preColor8), row.getCurrentTextColor());

        Intent opened = tapOpens(id, row);
        assertEquals(NoteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(note.getDateCreateAt(), opened.getStringExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY"));
    }

    /** Opens the widget's note by a tap on it, writes the text and saves it by its button. */
    private void editFromWidget(int id, String text) throws Exception {
        Intent opened = tapOpens(id, widgetRow(id));
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        detail.contentEditText.setText(text);
        detail.saveNoteLayout.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savingEditedNoteUpdatesWidget() throws Exception {
        addNote("Shopping", "milk", "2024-01-01 10:00:00.000");
        int id = idOf(configure("", R.id.pre_color_cv1));
        // The saved text must reach the widget's row without the widget being configured again.
        editFromWidget(id, "milk and honey");
        assertEquals("Shopping\nmilk and honey", widgetRow(id).getText().toString());
    }

    @Test
    public void widgetOfANoteDeletedForGoodLetsOtherSavesUpdateTheirWidgets() throws Exception {
        Note work = addNote("Work", "report", "2024-01-02 10:00:00.000");
        addNote("Books", "novel", "2024-01-03 10:00:00.000");
        configure("work", R.id.pre_color_cv1);
        int books = idOf(configure("books", R.id.pre_color_cv2));
        // The first widget now points at a note that no longer exists; saving the other note must
        // still refresh the books widget.
        db.deleteNote(work.getId());

        editFromWidget(books, "two novels");
        assertEquals("Books\ntwo novels", widgetRow(books).getText().toString());
    }

    @Test
    public void deletingWidgetRemovesOnlyItsKeys() {
        addNote("Shopping", "milk", "2024-01-01 10:00:00.000");
        int removed = idOf(configure("", R.id.pre_color_cv2));
        int kept = idOf(configure("", R.id.pre_color_cv3));

        // Delivers the deletion broadcast straight to the widget's provider, as the system does
        // when a widget is removed.
        widgets.getAppWidgetProviderFor(removed).onReceive(context,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, removed));

        // Each key is checked both ways: gone for the deleted widget, still present for the kept
        // one.
        for (String key : new String[]{"WIDGET_NOTE_ID", "WIDGET_COLOR", "WIDGET_COLOR_TEXT"}) {
            assertFalse(key, prefs.contains(key + removed));
            assertTrue(key, prefs.contains(key + kept));
        }
    }
}

/*
 * Configures one home-screen widget in steps driven by callbacks. clickOnNote stores the chosen
 * note's creation date and opens the colour picker for the background. Each confirmAction then
 * either stores the background colour and opens a second picker for the text colour, or stores the
 * text colour, redraws the widget and returns RESULT_OK with the widget id. pickedColor records
 * which picker is open, so the one callback can tell the two steps apart. The search field's
 * watcher gets this activity to filter the note list.
 */
package com.brinotro.bloknot.view;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.SingleNoteWidget;
import com.brinotro.bloknot.adapters.WidgetActivityPrefAdapter;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.dialogs.ColorPickerDialog;

import app.ui.listeners.ConfigSearchWatcher;

/**
 * Widget configuration: pick a note from the searchable list, then the background colour and the
 * text colour. Everything is stored per widget id in WIDGET_PREF.
 */
public class ConfigWidgetActivity extends CustomizationThemeActivity implements
        WidgetActivityPrefAdapter.ClickOnNoteListener, ColorPickerDialog.ConfirmListener {

    public WidgetActivityPrefAdapter noteSearch;
    public EditText searchEditText;
    public RecyclerView notesRecyclerView;
    public SharedPreferences widgetPreferences;
    public int widgetId;
    // The colour the open picker asks for: WIDGET_COLOR_MAIN first, then WIDGET_COLOR_TEXT.
    public String pickedColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_widget);
        // INVALID_APPWIDGET_ID is used when the intent carries no id, and the preference keys are
        // then built with that value.
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        widgetPreferences = getSharedPreferences("WIDGET_PREF", MODE_PRIVATE);

        searchEditText = findViewById(R.id.search_config_widget_et);
        notesRecyclerView = findViewById(R.id.notes_config_widget_rv);
        // The list starts with every note, read once when the screen is created.
        noteSearch = new WidgetActivityPrefAdapter(DbHandler.getInstance(App.getContext()).readAllNotes(),
                getLayoutInflater(), this);
        notesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notesRecyclerView.setAdapter(noteSearch);
        searchEditText.addTextChangedListener(new ConfigSearchWatcher(this));
    }

    @Override
    public void clickOnNote(String noteDate, String message) {
        // Keys end with the widget id, so several widgets keep separate settings; for example,
        // widget 7 stores WIDGET_NOTE_ID7.
        widgetPreferences.edit().putString("WIDGET_NOTE_ID" + widgetId, noteDate).apply();
        showColorPicker("WIDGET_COLOR_MAIN");
    }

    public void showColorPicker(String color) {
        pickedColor = color;
        ColorPickerDialog dialog = ColorPickerDialog.getInstance();
        Bundle args = new Bundle();
        // The same key is passed to the dialog as its WIDGET_COLOR argument and also used as the
        // fragment tag.
        args.putString("WIDGET_COLOR", color);
        dialog.setArguments(args);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), color);
    }

    @Override
    public void confirmAction(boolean status, int invokeCode, @Nullable Bundle data) {
        // The picked colour comes back in data under WIDGET_COLOR, whichever step is open.
        int color = data.getInt("WIDGET_COLOR");
        if (pickedColor.equals("WIDGET_COLOR_MAIN")) {
            // The background colour is stored under WIDGET_COLOR plus the id, not under
            // WIDGET_COLOR_MAIN, and the return stops the text-colour branch from running on this
            // step.
            widgetPreferences.edit().putInt("WIDGET_COLOR" + widgetId, color).apply();
            showColorPicker("WIDGET_COLOR_TEXT");
            return;
        }
        widgetPreferences.edit().putInt("WIDGET_COLOR_TEXT" + widgetId, color).apply();
        // The redraw runs only after the note and both colours are saved, so updateWidget reads
        // the full set of keys for this id.
        SingleNoteWidget.updateWidget(this, AppWidgetManager.getInstance(this), widgetPreferences, widgetId);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The result carries the widget id back, as AppWidgetManager expects from a configuration
        // activity.
        setResult(RESULT_OK, resultValue);
        finish();
    }
}

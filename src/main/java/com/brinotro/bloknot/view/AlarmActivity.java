/*
 * Reads the note id from the launching intent, loads that note from the database, and shows its
 * title and text. It then starts the default alarm sound when one is available. The completion
 * listener and the close-button listener both get this activity. onDestroy releases the player,
 * which stops the sound and frees its resources.
 */
package com.brinotro.bloknot.view;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.widget.TextView;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;

import app.ui.listeners.AlarmCloseListener;
import app.ui.listeners.CompletionSoundListener;

/**
 * Opened by a fired alarm: shows its note and plays the alarm sound until closed.
 */
public class AlarmActivity extends CustomizationThemeActivity {

    /**
     * Extra key for the note id; SignalManager.alarmIntent puts it, and a missing extra reads as
     * -1.
     */
    public static final String NOTE_ID = "com.brinotro.bloknot.ALARM_NOTE_ID";

    public MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        // The lookup runs on the main thread through the shared DbHandler instance.
        Note note = DbHandler.getInstance(App.getContext()).getNote(getIntent().getIntExtra(NOTE_ID, -1));
        ((TextView) findViewById(R.id.alarm_note_title_tv)).setText(note.getTitle());
        ((TextView) findViewById(R.id.alarm_note_text_tv)).setText(note.getContentText());
        findViewById(R.id.alarm_close_btn).setOnClickListener(new AlarmCloseListener(this));

        // create gives null when the device has no playable alarm sound.
        mediaPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new CompletionSoundListener(this));
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Releasing ends playback; the null check covers the case where create gave no player.
            mediaPlayer.release();
        }
    }
}

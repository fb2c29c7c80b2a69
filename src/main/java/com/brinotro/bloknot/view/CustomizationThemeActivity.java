package com.brinotro.bloknot.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brinotro.bloknot.R;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;

/**
 * Base screen that applies the stored theme before any content is set: 0 default, 1 night,
 * 2 green, 3 blue, 4 console; any other value gets the default.
 */
public class CustomizationThemeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        switch (BlocknotePreferencesManager.getTheme()) {
            case 1:
                setTheme(R.style.NightTheme);
                break;
            case 2:
                setTheme(R.style.GreenTheme);
                break;
            case 3:
                setTheme(R.style.BlueTheme);
                break;
            case 4:
                setTheme(R.style.ConsoleTheme);
                break;
            default:
                setTheme(R.style.DefaultTheme);
                break;
        }
        super.onCreate(savedInstanceState);
    }
}

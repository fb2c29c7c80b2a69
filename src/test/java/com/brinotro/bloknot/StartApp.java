package com.brinotro.bloknot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host: Robolectric creates App from the manifest, the launcher activity is
 * started, and what the main screen shows is printed. Run with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    @Test
    public void start() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        print(activity.getWindow().getDecorView(), "");
        System.out.println("=== folders: " + DbHandler.getInstance(activity).getMapNamesOfRubrics().values());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + " ");
        }
    }
}

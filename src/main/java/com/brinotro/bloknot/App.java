/*
 * Application subclass that sets up process-wide state: static handles to the app, its context, a
 * UI handler and a lazily loaded current user. attachBaseContext configures crash reporting first.
 * onCreate then sets up the ad library, preferences, database migration and the handler, seeds the
 * default folders on first start, reads the main tables and schedules alarms. Static helpers
 * format dates for display and for log file names. appContext and uiHandler stay null until
 * onCreate runs.
 */
package com.brinotro.bloknot;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.user.User;
import com.brinotro.bloknot.utils.SignalManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.AcraMailSender;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.data.StringFormat;

import pidr.an.her.llib.ANBuilder;
import pidr.an.her.llib.ANDecoder;
import pidr.an.her.llib.AntonGs;

@AcraMailSender(
        mailTo = "crashreports@app.example"
)
public class App extends Application {

    /**
     * Assigned in the constructor, so it is set before attachBaseContext and onCreate run.
     */
    public static App instance;
    /**
     * Starts true and is read or changed only through getLock and setLock.
     */
    public static boolean lock = true;
    /**
     * Set at the start of onCreate; getContext returns null before that.
     */
    public static Context appContext;

    public static User currentUser;
    public DbHandler dbHandler;

    public static Handler uiHandler;
    public BlocknotePreferencesManager preferencesManager;

    public App() {
        instance = this;
    }

    public static App get() {
        return instance;
    }

    /**
     * The calendar is created once, on the first call to getBeautyDate; the format follows each
     * call's beautiful flag.
     */
    public static Calendar calendar;
    public static SimpleDateFormat dateFormat;

    /**
     * With beautiful set, the date and the time are split by a newline with a space on each side;
     * otherwise a single space separates them.
     */
    public static String getBeautyDate(final Date date, boolean beautiful) {


        if (calendar == null) {
            calendar = GregorianCalendar.getInstance();
        }

        if (beautiful) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd \n HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        // The formatter uses the calendar's time zone, which is the device default when the
        // calendar is created, so output is in local time.
        dateFormat.setTimeZone(calendar.getTimeZone());

        calendar.setTime(date);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Parses a string in the format that Utils.getDateFormat gives and rewrites it as day, month,
     * year, hour and minute joined by underscores, a form usable in a file name.
     */
    public static String getBeautyDateLogFile(String dateS) {

        Date date = null;
        try {
            SimpleDateFormat dateFormat = Utils.getDateFormat();

            date = dateFormat.parse(dateS);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        // A local calendar is used here, so the shared static calendar is left as it is.
        Calendar calendar = GregorianCalendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm");
        dateFormat.setTimeZone(calendar.getTimeZone());
        calendar.setTime(date);

        return dateFormat.format(calendar.getTime());
    }

    @Override
    public void attachBaseContext(Context base) {
        // Crash reporting is configured here, the earliest hook, so crashes thrown in onCreate are
        // reported as well.
        super.attachBaseContext(base);

        // Configure and initialize ACRA
        final CoreConfigurationBuilder builder = new CoreConfigurationBuilder(this);
        builder.setReportField(ReportField.ANDROID_VERSION, true);
        builder.setReportField(ReportField.APP_VERSION_CODE, true);
        builder.setReportField(ReportField.APP_VERSION_NAME, true);
        builder.setReportField(ReportField.APPLICATION_LOG, true);
        builder.setReportField(ReportField.CRASH_CONFIGURATION, true);
        builder.setReportField(ReportField.DEVICE_ID, true);
        builder.setReportField(ReportField.DEVICE_FEATURES, true);
        builder.setReportField(ReportField.PHONE_MODEL, true);
        builder.setReportField(ReportField.CUSTOM_DATA, true);
        builder.setReportContent(ReportField.LOGCAT);
        // Reports are built as JSON, and the class annotation sends them through ACRA's mail
        // sender.
        builder.setBuildConfigClass(org.acra.BuildConfig.class).setReportFormat(StringFormat.JSON);

        ACRA.init(this, builder);
    }

    public static Context getContext() {
        return appContext;
    }


    /**
     * The first call creates and loads the user; later calls return that same object until the
     * field is replaced.
     */
    public static User getCurrentUser() {
        if (currentUser == null) {
            currentUser = new User();
            currentUser.load();
        }

        return currentUser;
    }

    /**
     * Loads the user first if it has not been loaded yet, then saves it.
     */
    public static void update() {
        currentUser = getCurrentUser();
        currentUser.save();
    }

    /**
     * Runs at most once: the first-start flag is cleared before any work, so if a later step fails
     * the work is not retried on the next launch.
     */
    public final void initDefaultRubrics() {
        if (BlocknotePreferencesManager.getFirstStart()) {
            BlocknotePreferencesManager.setFirstStart(false);
        } else {
            return;
        }

        // With an empty table, this one object is passed to addRubric three times, with only its
        // title changed, giving recycle, favorites and the other folder in that order.
        Rubric r = new Rubric(-1, 0, "", "", 0);

        if (dbHandler.readRubrics().isEmpty()) {
            r.setTitle(getString(R.string.recycle));
            dbHandler.addRubric(r);

            r.setTitle(getString(R.string.favorites));
            dbHandler.addRubric(r);

            r.setTitle(getString(R.string.other_folder));
            dbHandler.addRubric(r);

        } else {
            // For an existing table, the folders with ids 1, 2 and 3 are taken to be recycle,
            // favorites and the other folder, and get their titles in the current language.
            Rubric r1 = dbHandler.readRubric(1);
            r1.setTitle(getString(R.string.recycle));

            dbHandler.updateRubric(r1);

            Rubric r2 = dbHandler.readRubric(2);
            r2.setTitle(getString(R.string.favorites));
            dbHandler.updateRubric(r2);

            Rubric r3 = dbHandler.readRubric(3);
            r3.setTitle(getString(R.string.other_folder));
            dbHandler.updateRubric(r3);
        }

        //расставим правильно id заметок в прилепленных к ним картинках

        try {
            // An image whose stored note key equals a note's numeric id as text is relinked to
            // that note's creation date. All notes are read again for each image, and an exception
            // anywhere ends the pass without a trace.
            for (Image im : dbHandler.readAllImages()) {
                for (Note n : dbHandler.readAllNotes()) {
                    if (im.getIdNoteDateCreate().equals(n.getId() + "")) {
                        im.setIdNoteDateCreate(n.getDateCreateAt());
                        dbHandler.updateImage(im);
                    }
                }
            }
        } catch (Exception ignored) {

        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The context and the handler are set before anything else, so code reached from here that
        // calls getContext or getUIHandler finds them. The no-argument Handler binds to this
        // thread's looper, the main one.
        appContext = this;
        uiHandler = new Handler();

        // Ad setup has its own try block, so a failure there does not stop the database setup.
        initAds();

        // Any exception in this block is swallowed and startup goes on; fields assigned after the
        // failing step stay unset.
        try {
            preferencesManager = BlocknotePreferencesManager.init(this);

            // The migration runs before getInstance opens the database handler.
            DbHandler.migrateToNewDb();
            Utils.saveLog("============getInstance============");
            Utils.saveLog("Class: App Method: onCreate dbHandler = DbHandler.getInstance(this);");

            dbHandler = DbHandler.getInstance(this);
            initDefaultRubrics();

            dbHandler.readRubrics();
            dbHandler.readAllNotes();
            dbHandler.readAllChecklistItems();
            dbHandler.readAllAlarms();

            // Alarms are scheduled only after the tables have been read.
            SignalManager.startPlanningAlarms();

        } catch (Exception ignored) {
        }

        Utils.searchDataBaseFuckingCordova(new File(getContext().getApplicationInfo().dataDir));

    }

    public static boolean getLock() {
        return lock;
    }

    public static void setLock(boolean newLock) {
        lock = newLock;
    }

    public static Handler getUIHandler() {
        return uiHandler;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the database handler when the process is torn down.
        dbHandler.close();
    }

    public final void initAds() {

        try {
            String key = ANDecoder.decMsg("PIxqwOmT374NyRFuUWHig5REJTGMQLhEM4Vtjw59qtCVX3hCR9uf+seKDzInQLbMmO1EMypInDr/5FDBop+4rZTUXC9b7kuqncsDYF//4gpedjgdWWVuuJIYcB4eZ8Q2");
            // Builds the ad library configuration from a decoded domain string, the package name
            // and a test key, with test mode off. Any failure only prints a stack trace.
            ANBuilder anBuilder = ANBuilder.create_an(getApplicationContext())
                    .setDomainUrl_an(key)
                    .setPackName_an(getPackageName())
                    .setFacebookTestKey_an("YOUR_FACEBOOK_TEST_KEY")
                    .setTestMode_an(false);

            AntonGs.init(anBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

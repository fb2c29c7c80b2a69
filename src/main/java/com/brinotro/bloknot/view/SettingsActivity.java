/*
 * The settings screen opens one dialog per row and keeps two switches in step with
 * BlocknotePreferencesManager. onCreate wires every row after setContentView, while
 * ButterKnife.bind attaches the four page rows. The screen is set as the listener of the export
 * dialog and of the server-deletion dialog, and it answers each callback with a long toast.
 */
package com.brinotro.bloknot.view;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brinotro.bloknot.AboutAppConstants;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.retrofit.SyncController;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.view.dialogs.ChooseActionShowDetailDialog;
import com.brinotro.bloknot.view.dialogs.ChooseStrategyLockDialog;
import com.brinotro.bloknot.view.dialogs.DeleteDataFromServerDialog;
import com.brinotro.bloknot.view.dialogs.ExportNotesInfoDialog;
import com.brinotro.bloknot.view.dialogs.InfoSaveToFileDialog;

/**
 * Settings: what the notes list shows, when folders lock again, saving notes to files, export,
 * deleting the user's data from the sync server, and the app's pages. The page rows are bound by
 * SettingsActivity_ViewBinding.
 */
public class SettingsActivity extends CustomizationThemeActivity
        implements ExportNotesInfoDialog.ConfirmListener, SyncController.ServerCommunicationListener {

    public CompoundButton saveToFileSwitch;
    public CompoundButton saveToFileHistorySwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The content view must already be set, since the binding searches the window's views for
        // the page rows.
        ButterKnife.bind(this);

        findViewById(R.id.show_detail_tv).setOnClickListener(v ->
                ChooseActionShowDetailDialog.getInstance().show(getSupportFragmentManager(), "show_detail"));
        findViewById(R.id.lock_strategy_tv).setOnClickListener(v ->
                ChooseStrategyLockDialog.getInstance().show(getSupportFragmentManager(), "strategy_lock"));

        saveToFileSwitch = findViewById(R.id.save_to_file_switch);
        // The stored value is set before the listener is attached, so showing it neither writes it
        // back nor opens the info dialog.
        saveToFileSwitch.setChecked(BlocknotePreferencesManager.getSaveToFile());
        saveToFileSwitch.setOnCheckedChangeListener((button, checked) -> {
            BlocknotePreferencesManager.setSaveToFile(checked);
            // The info dialog appears only when the option is turned on, never when it is turned
            // off.
            if (checked) {
                InfoSaveToFileDialog.getInstance().show(getSupportFragmentManager(), "info_save_to_file");
            }
        });
        saveToFileHistorySwitch = findViewById(R.id.save_to_file_history_switch);
        // The same order as above applies: state first, then the listener, so the initial value
        // triggers no write.
        saveToFileHistorySwitch.setChecked(BlocknotePreferencesManager.getSaveToFileHistory());
        saveToFileHistorySwitch.setOnCheckedChangeListener((button, checked) ->
                BlocknotePreferencesManager.setSaveToFileHistory(checked));

        findViewById(R.id.export_notes_tv).setOnClickListener(v -> {
            ExportNotesInfoDialog dialog = ExportNotesInfoDialog.getInstance();
            // The listener is set before show, so the dialog's answer reaches confirmAction.
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager(), "export_notes");
        });
        findViewById(R.id.delete_server_data_tv).setOnClickListener(v -> {
            DeleteDataFromServerDialog dialog = DeleteDataFromServerDialog.getInstance();
            // This screen is handed over as the ServerCommunicationListener, so the deletion
            // result comes back to the two methods at the end.
            dialog.setServerCommunicationListener(this);
            dialog.show(getSupportFragmentManager(), "delete_server_data");
        });
    }

    /**
     * Each of the four page methods starts the Intent that AboutAppConstants builds for that page.
     */
    public void onPrivacyPolicyClick() {
        startActivity(AboutAppConstants.openPrivacyPolicySite());
    }

    public void onTermsClick() {
        startActivity(AboutAppConstants.openTermsOfUse());
    }

    public void onSiteClick() {
        startActivity(AboutAppConstants.openSite());
    }

    public void onSupportFaqClick() {
        startActivity(AboutAppConstants.openSupportFaq());
    }

    @Override
    public void confirmAction(boolean confirm, int code, Bundle arguments) {
        // Only the export dialog's code is handled, and confirm true means done while false means
        // failed.
        if (code == ExportNotesInfoDialog.CODE) {
            Toast.makeText(this, confirm ? R.string.settings_export_done : R.string.settings_export_failed,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void dataFromServerDelete() {
        // Both server callbacks only inform the user with a long toast, and nothing else on the
        // screen changes.
        Toast.makeText(this, R.string.settings_server_data_deleted, Toast.LENGTH_LONG).show();
    }

    @Override
    public void passwordResetSuccess() {
        Toast.makeText(this, R.string.settings_password_reset, Toast.LENGTH_LONG).show();
    }
}

package com.brinotro.bloknot.view.dialogs;

import android.os.Bundle;

/**
 * Holds the listener that the confirmation dialogs report to.
 */
public class SimpleDialog {

    public interface ConfirmListener {
        /**
         * idConfirmEvent is the dialog's code; bundle carries the dialog's data.
         */
        void confirmAction(boolean confirmed, int idConfirmEvent, Bundle bundle);
    }
}

package app.sync.callbacks;

import com.brinotro.bloknot.model.LoginResponse;
import com.brinotro.bloknot.retrofit.SyncController;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.utils.Bloknote;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeleteDataCallback implements Callback<LoginResponse> {

    public final SyncController.ServerCommunicationListener listener;

    public DeleteDataCallback(SyncController.ServerCommunicationListener listener) {
        this.listener = listener;
    }

    /**
     * A successful HTTP response is a completed deletion: the listener is told first, then the
     * stored user hash and email are overwritten with empty strings. An error status changes
     * nothing, as a network failure does.
     */
    @Override
    public void onResponse(Call<LoginResponse> call,
                           Response<LoginResponse> response) {
        if (!response.isSuccessful()) {
            return;
        }
        listener.dataFromServerDelete();
        BlocknotePreferencesManager.setUserHash("");
        BlocknotePreferencesManager.setUserEmail("");
    }

    /**
     * On network failure the stored hash and email are kept, and the failure is only logged.
     */
    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        Bloknote.simpleLog("deleteDataFromServer onFailure");
        Bloknote.simpleLog(t.getMessage());
    }
}

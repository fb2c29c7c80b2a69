package app.sync.callbacks;

import com.brinotro.bloknot.retrofit.SyncController;
import com.brinotro.bloknot.utils.Bloknote;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PasswordResetCallback implements Callback<Void> {
    public final SyncController.ServerCommunicationListener listener;

    public PasswordResetCallback(SyncController.ServerCommunicationListener listener) {
        this.listener = listener;
    }

    /**
     * Retrofit calls this for every HTTP response, error statuses included; only a successful one
     * tells the listener of success.
     */
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        Bloknote.simpleLog("onResponse");
        if (response.isSuccessful()) {
            listener.passwordResetSuccess();
        }
    }

    /**
     * A network failure is only logged, and the listener gets no callback.
     */
    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        Bloknote.simpleLog("onFailure");
    }

}

package com.brinotro.bloknot.retrofit;

import android.content.Context;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;

import app.sync.callbacks.DeleteDataCallback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Talks to the sync server. Its base address is the setting SERVER_URL_KEY in the SETTINGS file,
 * by default the string resource sync_server_url (this machine). Answers arrive on the main thread.
 */
public class SyncController {

    public static final String SETTINGS = "sync_settings";
    public static final String SERVER_URL_KEY = "sync_server_url";

    public static SyncApi getApi() {
        Context context = App.getContext();
        String baseUrl = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(SERVER_URL_KEY, context.getString(R.string.sync_server_url));
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(App.getUIHandler()::post)
                .build()
                .create(SyncApi.class);
    }

    public static void deleteDataFromServer(ServerCommunicationListener listener) {
        getApi().deleteData(BlocknotePreferencesManager.getUserHash(), BlocknotePreferencesManager.getUserEmail())
                .enqueue(new DeleteDataCallback(listener));
    }

    public interface ServerCommunicationListener {

        void dataFromServerDelete();

        void passwordResetSuccess();
    }
}

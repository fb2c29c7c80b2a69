/*
 * Retrofit callback for ContainerData calls that does nothing on either outcome, so a response,
 * successful or not, and a failure leave no trace.
 */
package app.sync.callbacks;

import com.brinotro.bloknot.model.ContainerData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ContainerDataCallback implements Callback<ContainerData> {

    @Override
    public void onResponse(Call<ContainerData> call,
                           Response<ContainerData> response) {
    }

    @Override
    public void onFailure(Call<ContainerData> call, Throwable t) {
    }
}

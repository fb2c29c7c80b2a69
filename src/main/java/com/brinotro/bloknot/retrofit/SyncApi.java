package com.brinotro.bloknot.retrofit;

import com.brinotro.bloknot.model.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The sync server's requests, relative to the base address that SyncController reads.
 */
public interface SyncApi {

    @FormUrlEncoded
    @POST("user/delete")
    Call<LoginResponse> deleteData(@Field("hash") String hash, @Field("email") String email);
}

/*
 * Retrofit POST calls to one script path, where the id fills the path and only the query part
 * differs between calls.
 */
package vellania.mudikyes.mudiksweru.service;

import vellania.mudikyes.mudiksweru.model.Ads;
import vellania.mudikyes.mudiksweru.model.Data;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WebService {

    /**
     * Retrofit URL-encodes the search text into the s parameter and leaves it out when null.
     */
    @POST("macros/s/{id}/exec")
    Call<Data> getData(@Path("id") String id,
                       @Query("s") String query);

    /**
     * The ads flag goes in the query with no value.
     */
    @POST("macros/s/{id}/exec?ads")
    Call<Ads> getAds(@Path("id") String id);

    @POST("macros/s/{id}/exec?url")
    Call<Data> getWeb(@Path("id") String id);
}

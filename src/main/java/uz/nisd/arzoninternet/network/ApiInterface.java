/*
 * Retrofit endpoints: the version check and the full download that ManageUssdDatabase chains, and
 * the activation counter post whose answer is parsed as a Counter.
 */
package uz.nisd.arzoninternet.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import uz.nisd.arzoninternet.model.Counter;
import uz.nisd.arzoninternet.model.UssdData;

public interface ApiInterface {

    @GET("api/version")
    Call<Integer> getVersion();

    @GET("api/data")
    Call<UssdData> getData();

    @POST("api/counter")
    Call<Counter> sendtarif(@Body Counter counter);
}

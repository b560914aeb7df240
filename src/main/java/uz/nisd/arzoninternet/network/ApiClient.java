package uz.nisd.arzoninternet.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uz.nisd.arzoninternet.BaseActivity;

/**
 * Builds the server's API. The system property api.url, when set, names another server than
 * BaseActivity.BASE_URL.
 */
public class ApiClient {

    public static ApiInterface getApiInterface() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", BaseActivity.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}

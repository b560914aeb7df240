package uz.nisd.arzoninternet.room;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.nisd.arzoninternet.model.UssdData;
import uz.nisd.arzoninternet.network.ApiClient;

/**
 * Keeps the local database in step with the server. The version of the last download is stored,
 * and the data is downloaded again only when the server's version differs from it.
 */
public class ManageUssdDatabase {

    public static final String SHARED_PREFS_VERSION = "shared_version";
    public static final String VERSION = "version";

    private final Context context;

    public ManageUssdDatabase(Context context) {
        this.context = context;
    }

    /**
     * Asks the server for its data version. A network error changes nothing.
     */
    public void getDatabaseVersion() {
        ApiClient.getApiInterface().getVersion().enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS_VERSION, Context.MODE_PRIVATE);
                if (response.isSuccessful() && response.body() != null
                        && (!prefs.contains(VERSION) || prefs.getInt(VERSION, 0) != response.body())) {
                    downloadData(prefs);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                Log.d("Version Error!: ", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Replaces every table with the server's data, stores its version and recreates the screen
     * that asked, so it shows the new data.
     */
    private void downloadData(SharedPreferences prefs) {
        ApiClient.getApiInterface().getData().enqueue(new Callback<UssdData>() {
            @Override
            public void onResponse(Call<UssdData> call, Response<UssdData> response) {
                UssdData data = response.body();
                if (!response.isSuccessful() || data == null) {
                    return;
                }
                UssdDatabase database = UssdDatabase.getInstance(context);
                database.clearAllTables();
                database.ussdDao().insert(data.companies, data.banners, data.dealer, data.news, data.ussd);
                prefs.edit().putInt(VERSION, data.version).commit();
                if (context instanceof Activity) {
                    ((Activity) context).recreate();
                }
            }

            @Override
            public void onFailure(Call<UssdData> call, Throwable t) {
                Log.d("Download Error!: ", String.valueOf(t.getMessage()));
            }
        });
    }
}

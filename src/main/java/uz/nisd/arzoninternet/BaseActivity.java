/*
 * Base activity for the app's screens, run from each subclass's onCreate before it sets its own
 * layout: it reads the stored language and theme id through Utils, colours the status bar by theme
 * id, and keeps this activity as both context and activity. Subclasses then call initActionBar
 * after setContentView, because it looks up the toolbar in the inflated layout. ussdCheckLimits
 * has the same need for its button. The class also offers a connectivity check and a RecyclerView
 * entry animation.
 */
package uz.nisd.arzoninternet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BaseActivity extends AppCompatActivity {

    /**
     * The three language codes hold the same strings as the ones in Constans, so either set can be
     * compared with the stored language.
     */
    public static final String  BASE_URL =  "https://app.example/",
                                UZ = "uz", KRILL  = "krill", RU = "ru";

    public final String APP_URL = "https://play.google.com/store/apps/details?id=uz.nisd.arzoninternet";

    /**
     * context and activity both point at this activity once onCreate has run, and are null before
     * it.
     */
    Context context;
    Toolbar toolbar;
    String lang;
    Activity activity;
    Utils utils;
    Button btnCheckPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be assigned before setStatusbarColor, which builds its Utils from it.
        context = this;
        utils = new Utils(context);
        lang = utils.loadLanguage();

        setStatusbarColor();

        activity = this;
    }

    /**
     * Does nothing if the current layout has no toolbar view. When a toolbar is found,
     * setSupportActionBar makes the getSupportActionBar calls below non-null.
     */
    protected void initActionBar(){
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_view));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button. The event is still passed to super, and
        // its result is returned.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The layout must contain the check button. A code of "0" hides it, but the click listener is
     * still attached.
     */
    public void ussdCheckLimits(String code){
        btnCheckPackage = findViewById(R.id.internet_check_activity_button);

        if (code.equals("0")){
            btnCheckPackage.setVisibility(View.GONE);
        }
        btnCheckPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing # is percent-encoded because a raw # in a tel URI would start a
                // fragment and be dropped. For example, code *100 gives tel:*100%23.
                Uri uri = Uri.parse("tel:" + code + Uri.encode("#"));
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(uri);
                // Without CALL_PHONE this tap only requests the permission (request code 1). The
                // call starts only in the branch where it is already granted.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.CALL_PHONE}, 1);
                }else {
                    context.startActivity(intent);
                }
            }
        });}

    // Theme ids: 1 - Mobiuz, 2 - Uzmobile, 3 - Beeline, 4 - Ucell
    private void setStatusbarColor() {
        Utils utils = new Utils(context);
        int operatorId = utils.loadTheme();

        // Window.setStatusBarColor exists only from API 21. Theme ids other than 1 to 4 keep the
        // default colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (operatorId == 1) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.mobiuzDark));
            }else if (operatorId == 2){
                getWindow().setStatusBarColor(getResources().getColor(R.color.uzmobileDark));
            }else if (operatorId == 3){
                getWindow().setStatusBarColor(getResources().getColor(R.color.beelineDark));
            }else if (operatorId == 4){
                getWindow().setStatusBarColor(getResources().getColor(R.color.ucellDark));
            }
        }
    }

    public boolean hasInternetConnection() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // Returns true only when an active network exists and reports itself connected. A
                // missing service or a NullPointerException yields false.
                return activeNetwork != null && activeNetwork.isConnected();
            } else return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * The adapter must already be set, since it is rebound through getAdapter().
     */
    protected void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.recycler_layout_animation);

        recyclerView.setLayoutAnimation(controller);
        // Rebinding all items makes the next layout pass lay the rows out again, so the scheduled
        // layout animation plays on every row.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}

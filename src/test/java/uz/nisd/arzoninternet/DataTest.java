/*
 * Checks how the app downloads and keeps its data. Each test starts the app through AppTest's
 * helpers against the local backend. It then reads back what UssdRepository holds, the version in
 * shared preferences, the paths the backend was asked for and the dialogs Robolectric recorded.
 * Failure cases stop the backend, and offline cases clear the network, before the launch they
 * affect.
 */
package uz.nisd.arzoninternet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import uz.nisd.arzoninternet.room.ManageUssdDatabase;
import uz.nisd.arzoninternet.room.UssdRepository;

public class DataTest extends AppTest {

    /**
     * Counts full data downloads only, since version checks go to /api/version.
     */
    private int downloads() {
        return Collections.frequency(backend.requests, "/api/data");
    }

    /**
     * Robolectric's ConnectivityManager shadow then reports no active network, so the following
     * start behaves as offline.
     */
    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void firstStartDownloadsTheDataAndHomeShowsIt() throws Exception {
        MainActivity main = home(Constans.uz);

        UssdRepository repository = new UssdRepository(app);
        assertEquals(4, repository.companies().size());
        assertEquals("0611", repository.companies().get(2).getCallcenter());
        assertEquals("Aziz Karimov", repository.dealer().get(0).getUser_name());
        assertEquals(2, repository.bonuses(1).size());
        assertEquals(1, repository.ussd(2, 5).size());
        SliderLayout slider = main.findViewById(R.id.main_slider);
        assertEquals("Internet paketlar arzonladi", slider.getCurrentSlider().getDescription());
    }

    @Test
    public void downloadsAgainOnlyWhenTheServerVersionDiffers() throws Exception {
        home(Constans.uz);
        assertEquals(1, downloads());

        launch();
        start(shadowOf(Activity.class.cast(controller.get())).getNextStartedActivity());
        // The test waits on the version requests rather than a fixed time, so the later start's
        // check has answered first. The download count stays at 1 because the server's version
        // matches the stored one.
        await(() -> Collections.frequency(backend.requests, "/api/version") == 3);
        assertEquals(1, downloads());

        // Storing 7, a value other than the server's version, makes the next start download again.
        // The stored version is then expected to become the server's, 1.
        app.getSharedPreferences(ManageUssdDatabase.SHARED_PREFS_VERSION, 0).edit()
                .putInt(ManageUssdDatabase.VERSION, 7).commit();
        follow(launch());
        await(() -> downloads() == 2);
        await(() -> app.getSharedPreferences(ManageUssdDatabase.SHARED_PREFS_VERSION, 0)
                .getInt(ManageUssdDatabase.VERSION, 0) == 1);
        assertEquals(4, new UssdRepository(app).companies().size());
    }

    @Test
    public void serverErrorChangesNothing() throws Exception {
        backend.stop();
        new Utils(app).setLanguage(Constans.uz);
        follow(launch());

        // The app logs under this tag when the version request fails. Waiting for that log makes
        // sure the failed check has run before the test asserts that nothing was stored.
        await(() -> !ShadowLog.getLogsForTag("Version Error!: ").isEmpty());
        assertTrue(new UssdRepository(app).companies().isEmpty());
        assertFalse(app.getSharedPreferences(ManageUssdDatabase.SHARED_PREFS_VERSION, 0)
                .contains(ManageUssdDatabase.VERSION));
    }

    @Test
    public void offlineWithNothingCachedAsksToRetry() {
        goOffline();
        new Utils(app).setLanguage(Constans.uz);
        MainActivity main = follow(launch());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The retry dialog cannot be cancelled with back. Its negative button is expected to leave
        // the controller holding an activity other than main, and with no network no request
        // reaches the backend.
        assertFalse(shadowOf((Dialog) dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(main, controller.get());
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void offlineWithCachedDataShowsNoDialog() throws Exception {
        home(Constans.uz);
        // Dropping the dialogs recorded during the first start leaves only the offline launch's
        // dialogs for the loop below.
        ShadowDialog.reset();
        goOffline();
        follow(launch());

        // The rate prompt may show; the retry dialog may not.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The rate prompt is a framework android.app.AlertDialog, as HomeTest checks, and this
            // androidx type does not match it.
            assertFalse(dialog instanceof AlertDialog);
        }
    }
}

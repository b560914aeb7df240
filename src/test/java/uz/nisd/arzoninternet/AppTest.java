package uz.nisd.arzoninternet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import hotchemi.android.rate.AppRate;
import uz.nisd.arzoninternet.room.ManageUssdDatabase;

/**
 * The host's part for every test: the backend stand-in on 127.0.0.1, the app's api.url and
 * images.url settings pointed at it, and Retrofit's callbacks on the main thread as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;
    protected Application app;
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startBackend() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        backend = new BackendServer(0);
        System.setProperty("api.url", backend.url());
        System.setProperty("images.url", backend.url() + "images/");
        app = RuntimeEnvironment.getApplication();
        // A new process on a device: the rate library keeps the application it first saw.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts the launcher activity the way Android does. */
    protected Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Builds and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            controller = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            return (T) controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last. */
    protected <T extends Activity> T follow(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the app in the stored language and waits for its first download. */
    protected MainActivity home(String language) throws InterruptedException {
        new Utils(app).setLanguage(language);
        follow(launch());
        await(() -> app.getSharedPreferences(ManageUssdDatabase.SHARED_PREFS_VERSION, 0)
                .contains(ManageUssdDatabase.VERSION));
        // The slider turns its pages on a real-time timer: stop it and start from the first page.
        SliderLayout slider = controller.get().findViewById(R.id.main_slider);
        slider.stopAutoCycle();
        shadowOf(Looper.getMainLooper()).idle();
        slider.setCurrentPosition(0, false);
        return (MainActivity) controller.get();
    }

    protected void grantCallPhone() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** Checks the next intent that the activity started. */
    protected Intent assertStarted(Activity from, String action, String data) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
        return intent;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns its first row. */
    protected static View firstItem(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        return list.getChildAt(0);
    }

    /** Runs the main looper until the condition holds, as network answers arrive. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Drives the home screen in Robolectric and judges each control by what it changes or starts. Most
 * tests begin with home(), after which the cached data (see DataTest) feeds the operator numbers,
 * dealer and banners. Choosing an operator, by image or by tab bar, is checked through the stored
 * theme, the window and view colours and the banner set. Shortcuts, drawer items, payment and
 * share buttons are checked through the intents the activity's shadow records. ACTION_CALL intents
 * are expected only after grantCallPhone. Two tests stop the backend first, to see the screen
 * while nothing is cached.
 */
package uz.nisd.arzoninternet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import uz.nisd.arzoninternet.companies.InternetActivity;
import uz.nisd.arzoninternet.companies.TarifActivity;

public class HomeTest extends AppTest {

    /**
     * Works only for plain ColorDrawable backgrounds; any other drawable makes the cast throw.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void operatorButtonRecoloursHomeAndReloadsBanners() throws Exception {
        MainActivity main = home(Constans.uz);
        // Held, so that the shared drawable stays cached through a garbage collection.
        GradientDrawable shared = (GradientDrawable) main.getResources().getDrawable(R.drawable.background_view);
        // Tapping the second operator's image is expected to store theme 2 and repaint every
        // themed surface. This includes the shared background_view drawable, read below through
        // the instance held above.
        main.findViewById(R.id.main_image_uzmobile).performClick();

        int uzmobile = app.getColor(R.color.uzmobile);
        assertEquals(2, new Utils(app).loadTheme());
        assertEquals(app.getColor(R.color.uzmobileDark), main.getWindow().getStatusBarColor());
        assertEquals(uzmobile, color(main.findViewById(R.id.main_view)));
        assertEquals(uzmobile, color(main.findViewById(R.id.main_toolbar)));
        assertEquals(uzmobile, color(main.findViewById(R.id.arcView1)));
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Uzmobile", text(header, R.id.nav_header_text));
        assertEquals(uzmobile, shared.getColor().getDefaultColor());
        SliderLayout slider = main.findViewById(R.id.main_slider);
        assertEquals("Daqiqalar to'plami", slider.getCurrentSlider().getDescription());

        // A new launch shows the same colour, so the choice is kept in storage and not only
        // applied to this activity.
        MainActivity next = follow(launch());
        assertEquals(uzmobile, color(next.findViewById(R.id.main_view)));
    }

    @Test
    public void tabBarTapSelectsTheOperator() throws Exception {
        MainActivity main = home(Constans.uz);
        View tabs = main.findViewById(R.id.ntb);
        // The ACTION_UP lands at 3/8 of the bar's width. The stub tab bar turns that into index
        // x·count/width, so three to five tabs all give index 1; for example, 0.375 × 4 = 1.5
        // truncates to 1. That is the second tab, the same operator the image tap selects.
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, tabs.getWidth() * 3 / 8f, 1, 0));

        assertEquals(2, new Utils(app).loadTheme());
        assertEquals(app.getColor(R.color.uzmobileDark), main.getWindow().getStatusBarColor());
        SliderLayout slider = main.findViewById(R.id.main_slider);
        assertEquals("Daqiqalar to'plami", slider.getCurrentSlider().getDescription());
    }

    @Test
    public void bannerShowsTheStoredLanguageAndOpensItsCategory() throws Exception {
        MainActivity main = home(Constans.ru);
        SliderLayout slider = main.findViewById(R.id.main_slider);
        assertEquals("Интернет-пакеты подешевели", slider.getCurrentSlider().getDescription());
        // The first banner's picture is fetched in the stored language (m1_ru for Russian), so
        // images follow the language choice too.
        await(() -> backend.requests.contains("/images/m1_ru.png"));

        slider.getCurrentSlider().getView().performClick();
        // getNextStartedActivity removes the intent it returns, so the check after
        // setCurrentPosition sees only the second banner's start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InternetActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("companyId", 0));

        slider.setCurrentPosition(1, false);
        slider.getCurrentSlider().getView().performClick();
        assertEquals(TarifActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutsCallDialAndOpenTheCabinet() throws Exception {
        MainActivity main = home(Constans.uz);
        main.findViewById(R.id.main_operator).performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Before the permission is granted, the tap asks for CALL_PHONE, and whatever it starts
        // must not be a call.
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(main).getNextStartedActivity().getAction()));

        grantCallPhone();
        main.findViewById(R.id.main_operator).performClick();
        assertStarted(main, Intent.ACTION_CALL, "tel:0890");
        main.findViewById(R.id.main_image_balance).performClick();
        // %23 is the URL-encoded #, so the USSD code *100# reaches the dialer whole.
        assertStarted(main, Intent.ACTION_CALL, "tel:*100%23");

        main.findViewById(R.id.main_image_beeline).performClick();
        AHBottomNavigation bar = main.findViewById(R.id.main_bottom_bar);
        bar.setCurrentItem(0);
        // After the switch to the third operator, item 0 calls 0611. DataTest finds this number as
        // companies().get(2).getCallcenter(), so the index follows the operator order.
        assertStarted(main, Intent.ACTION_CALL, "tel:0611");
        bar.setCurrentItem(1);
        assertStarted(main, Intent.ACTION_CALL, "tel:*102%23");
        bar.setCurrentItem(2);
        assertStarted(main, Intent.ACTION_VIEW, "https://cabinet.example/beeline");
    }

    @Test
    public void shortcutsDoNothingBeforeTheDataIsCached() throws Exception {
        // With no data cached, the shortcuts and the about-us item below must start nothing, and
        // the internet screen hides its check button.
        backend.stop();
        grantCallPhone();
        new Utils(app).setLanguage(Constans.uz);
        MainActivity main = follow(launch());
        main.findViewById(R.id.main_operator).performClick();
        main.findViewById(R.id.main_image_balance).performClick();
        main.findViewById(R.id.action_telegram).performClick();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about_us, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.main_internet).performClick();
        InternetActivity internet = follow(main);
        assertEquals(View.GONE, internet.findViewById(R.id.internet_check_activity_button).getVisibility());
    }

    @Test
    public void paymentOpensTheInstalledAppElseItsSite() throws Exception {
        MainActivity main = home(Constans.uz);
        ComponentName click = new ComponentName("air.com.ssdsoftwaresolutions.clickuz", "Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(click);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for that package makes it count as installed and
        // launchable. The other payment button has no such app and is expected to open its
        // website.
        packages.addIntentFilterForActivity(click, launcher);

        main.findViewById(R.id.action_payment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.payment_payme_btn).performClick();
        assertStarted(main, Intent.ACTION_VIEW, "https://payme.uz/");
        dialog.findViewById(R.id.payment_click_btn).performClick();
        assertEquals(click, shadowOf(main).getNextStartedActivity().getComponent());
        dialog.findViewById(R.id.payment_close_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSendsTheStoreLinkAndTelegramOpensTheDealer() throws Exception {
        MainActivity main = home(Constans.uz);
        main.findViewById(R.id.action_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.APP_URL, send.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.action_telegram).performClick();
        assertStarted(main, Intent.ACTION_VIEW, "https://t.me/example_dealer");
    }

    @Test
    public void drawerOpensDealerLinksAndLanguageChoice() throws Exception {
        MainActivity main = home(Constans.uz);
        grantCallPhone();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        // The dealer dialog shows the first dealer of the cached data. Its phone button places a
        // call, which is why the permission is granted above.
        menu.performIdentifierAction(R.id.nav_diller, 0);
        AlertDialog dealer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Aziz Karimov", text(dealer.getWindow().getDecorView(), R.id.diller_name));
        assertEquals("Arzon Aloqa", text(dealer.getWindow().getDecorView(), R.id.diller_company_name));
        dealer.findViewById(R.id.diller_phone_1).performClick();
        assertStarted(main, Intent.ACTION_CALL, "tel:+998901234567");

        String[] links = {"https://t.me/example_dealer", main.APP_URL,
                "https://company.mobi.uz/ru/lawinfo/", "https://developer.example"};
        int[] items = {R.id.nav_about_us, R.id.nav_rate, R.id.nav_privacy_policy, R.id.nav_programmer};
        // links and items are paired by index; each drawer item must start a VIEW intent for its
        // own link, with the rate item opening the app's store link APP_URL.
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertStarted(main, Intent.ACTION_VIEW, links[i]);
        }

        // Changing the language finishes home, opens the chooser and clears the stored code. With
        // the code cleared, the chooser shows its buttons again instead of skipping to home, as
        // LanguageChooserTest shows.
        menu.performIdentifierAction(R.id.nav_change_language, 0);
        assertEquals(LanguageChooser.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", new Utils(app).loadLanguage());
    }

    @Test
    public void ratePromptShowsFromTheSecondLaunch() throws Exception {
        // With the server down no download recreates the home screen, which would count as a launch.
        backend.stop();
        new Utils(app).setLanguage(Constans.uz);
        follow(launch());
        // The first launch shows no dialog, and the second shows the rate prompt, so the launch
        // count must reach two before it appears.
        assertNull(ShadowDialog.getLatestDialog());

        follow(launch());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof android.app.AlertDialog);
        assertTrue(rate.isShowing());
    }
}

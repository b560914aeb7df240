/*
 * Runs the category, details and news screens end to end against the BackendServer that AppTest
 * starts. Tests that go through home() first wait for the download, so the lists and the toolbar
 * colour come from that server's data. The details tests start TarifDetailsActivity directly from
 * details() and need no cached data. Started intents are only recorded by the shadow, and follow
 * starts them by hand.
 */
package uz.nisd.arzoninternet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import uz.nisd.arzoninternet.companies.InternetActivity;

public class CategoryTest extends AppTest {

    /**
     * Builds the intent TarifAdapter would send, with companyId 2 and uId 7 so the counter
     * assertions can tell them apart; no price extra is passed.
     */
    private Intent details(String code) {
        return new Intent(app, TarifDetailsActivity.class).putExtra("title", "5 GB")
                .putExtra("desc", "30 kunga 5 GB").putExtra("fullDesc", "5 GB internet 30 kun amal qiladi.")
                .putExtra("code", code).putExtra("companyId", 2).putExtra("uId", 7);
    }

    @Test
    public void eachCardListsTheOperatorsItemsOfItsKind() throws Exception {
        MainActivity main = home(Constans.uz);
        // Picks Uzmobile first, so every card below opens with its company id and colour.
        main.findViewById(R.id.main_image_uzmobile).performClick();
        // Card order is not the type_id order; titles and items are listed in the same order as
        // cards, index by index.
        int[] cards = {R.id.main_ussd, R.id.main_internet, R.id.main_daqiqalar, R.id.main_tarif,
                R.id.main_sms, R.id.main_xizmat};
        String[] titles = {"USSD kodlar", "Internet", "Daqiqalar", "Tariflar", "SMS", "Xizmatlar"};
        String[] items = {"Balansni bilish", "3 GB", "300 daqiqa", "Oddiy tarif", "100 SMS", "Ishonch to'lovi"};

        // Each pass clicks a card on the same MainActivity, and follow starts the activity it
        // launched last. The downloaded data holds exactly one item of each kind for this
        // operator.
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            Activity screen = follow(main);
            assertEquals(titles[i], screen.getTitle().toString());
            RecyclerView list = screen.findViewById(R.id.category_recyclerview);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(items[i], text(firstItem(list), R.id.item_tarif_title));
            // The toolbar background must be a plain ColorDrawable of the operator's colour, or
            // the cast fails.
            assertEquals(app.getColor(R.color.uzmobile),
                    ((ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor());
        }
    }

    @Test
    public void itemTapOpensItsDetailsAndUpGoesBack() throws Exception {
        // Russian is stored, so byLanguage yields the _ru texts in the intent.
        MainActivity main = home(Constans.ru);
        main.findViewById(R.id.main_internet).performClick();
        Activity screen = follow(main);
        // firstItem measures and lays the list out first; before that it has no child to click.
        firstItem(screen.findViewById(R.id.category_recyclerview)).performClick();

        // The details screen is not opened: the intent is only read from the shadow and checked
        // key by key.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TarifDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5 ГБ", intent.getStringExtra("title"));
        assertEquals("5 ГБ на 30 дней", intent.getStringExtra("desc"));
        assertEquals("5 ГБ интернета на 30 дней. Цена 15000 сумов.", intent.getStringExtra("fullDesc"));
        assertEquals("*111*1", intent.getStringExtra("code"));
        // price is read as a double and compared with a delta of 0, so it must be exactly 15000.
        assertEquals(15000, intent.getDoubleExtra("price", 0), 0);
        assertEquals(1, intent.getIntExtra("companyId", 0));
        assertEquals(1, intent.getIntExtra("uId", 0));

        // Up must finish the category screen rather than start another one.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkLimitsDialsTheOperatorsCodeAndHidesForZero() throws Exception {
        // home() only fills the database; the two InternetActivity screens are then started
        // directly with explicit company ids.
        home(Constans.uz);
        grantCallPhone();
        Activity mobiuz = start(new Intent(app, InternetActivity.class).putExtra("companyId", 1));
        View check = mobiuz.findViewById(R.id.internet_check_activity_button);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        // The dialled URI has its # percent-encoded: *102# becomes tel:*102%23.
        assertStarted(mobiuz, Intent.ACTION_CALL, "tel:*102%23");

        Activity beeline = start(new Intent(app, InternetActivity.class).putExtra("companyId", 3));
        // Company 3 is cached too, so InternetActivity's size check passes; the button is still
        // expected GONE, so the hiding must come from the limit code it is given.
        assertEquals(View.GONE, beeline.findViewById(R.id.internet_check_activity_button).getVisibility());
    }

    @Test
    public void activationDialsTheCodeAndPostsTheCounter() throws Exception {
        grantCallPhone();
        // Started directly with no home(): this screen works from its extras alone.
        TarifDetailsActivity screen = start(details("*111*1"));
        assertEquals("5 GB", screen.getSupportActionBar().getTitle().toString());
        // The activation line appends # to the code: *111*1 is shown as *111*1#.
        assertEquals("Faollashtirish: *111*1#", text(screen.getWindow().getDecorView(), R.id.tarif_details_activation_text));

        screen.findViewById(R.id.tarif_details_activation_button).performClick();
        assertStarted(screen, Intent.ACTION_CALL, "tel:*111*1%23");
        // The counter post is asynchronous, so the test waits until the server has recorded one.
        await(() -> backend.counters.size() == 1);
        JsonObject counter = backend.counters.get(0);
        assertEquals(2, counter.get("company_id").getAsInt());
        // details() passes no type extra, yet type_id 5 is expected, so the details screen sets
        // the kind itself.
        assertEquals(5, counter.get("type_id").getAsInt());
        assertEquals(7, counter.get("u_id").getAsInt());
    }

    @Test
    public void activationEncodesEveryHashAndAsksForThePermissionFirst() throws Exception {
        TarifDetailsActivity screen = start(details("*111#2"));
        screen.findViewById(R.id.tarif_details_activation_button).performClick();
        // Without CALL_PHONE the first tap must not dial; whatever it starts instead is not
        // ACTION_CALL.
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(screen).getNextStartedActivity().getAction()));

        grantCallPhone();
        screen.findViewById(R.id.tarif_details_activation_button).performClick();
        // Every # is encoded, the inner one and the appended one: *111#2 becomes tel:*111%232%23.
        assertStarted(screen, Intent.ACTION_CALL, "tel:*111%232%23");
        await(() -> backend.counters.size() == 1);
    }

    @Test
    public void detailsDialogSharesActivatesAndCloses() throws Exception {
        grantCallPhone();
        TarifDetailsActivity screen = start(details("*111*1"));
        screen.findViewById(R.id.tarif_details_details_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("5 GB internet 30 kun amal qiladi.", text(dialog.getWindow().getDecorView(), R.id._custom_alert_description));

        dialog.findViewById(R.id._custom_alert_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Sharing goes through a chooser; the real SEND intent is its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the code with # appended.
        assertEquals("5 GB\n*111*1#", send.getStringExtra(Intent.EXTRA_TEXT));
        dialog.findViewById(R.id._custom_alert_activation_button).performClick();
        assertStarted(screen, Intent.ACTION_CALL, "tel:*111*1%23");
        dialog.findViewById(R.id._custom_alert_exit_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyCodeMeansOfficesOnly() {
        // With an empty code, the offices text replaces the activation line and the button is
        // removed from the layout.
        TarifDetailsActivity screen = start(details(""));
        assertEquals(screen.getString(R.string.kompaniya_ofislarida),
                text(screen.getWindow().getDecorView(), R.id.tarif_details_activation_text));
        assertEquals(View.GONE, screen.findViewById(R.id.tarif_details_activation_button).getVisibility());
    }

    @Test
    public void newsListsTheOperatorsBonusesAndOpensTheirLinks() throws Exception {
        // Cyrillic is stored, so each card shows the text_kr field.
        MainActivity main = home(Constans.krill);
        main.findViewById(R.id.action_news).performClick();
        Activity news = follow(main);
        RecyclerView list = news.findViewById(R.id.news_recyclerview);
        // The operator the main screen starts with has two bonuses in the downloaded data.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = firstItem(list);
        assertEquals("Ҳар ой 1 ГБ бонус интернет", text(first, R.id.item_news_text));
        // The empty-list message stays hidden while the list has rows.
        assertEquals(View.GONE, news.findViewById(R.id.bonus_textview).getVisibility());
        // The tap reaches onLinkClick, which must open the bonus link with ACTION_VIEW.
        first.findViewById(R.id.item_news_link).performClick();
        assertStarted(news, Intent.ACTION_VIEW, "https://bonus.example/mobiuz");

        // Switching to Ucell on the same main screen and reopening news gives a list with no
        // bonuses, so the message shows instead.
        main.findViewById(R.id.main_image_ucell).performClick();
        main.findViewById(R.id.action_news).performClick();
        Activity empty = follow(main);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.bonus_textview).getVisibility());
        assertEquals("Ҳозирча бонуслар йўқ", text(empty.getWindow().getDecorView(), R.id.bonus_textview));
    }
}

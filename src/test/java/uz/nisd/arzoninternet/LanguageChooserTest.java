/*
 * Checks the launcher's language chooser. On a first start it shows its buttons and asks for
 * CALL_PHONE. A tap stores the language code through Utils, sets the default Locale and finishes
 * into MainActivity. Once a code is stored, the chooser finishes at once and MainActivity shows
 * strings in that language.
 */
package uz.nisd.arzoninternet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.Locale;

public class LanguageChooserTest extends AppTest {

    @Test
    public void firstStartAsksForCallsAndStoresTheTappedLanguage() {
        Activity chooser = launch();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.lang_btn_uz).getVisibility());
        assertEquals("Русский", ((TextView) chooser.findViewById(R.id.lang_btn_rus)).getText().toString());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(chooser).getLastRequestedPermission().requestedPermissions);

        chooser.findViewById(R.id.lang_btn_rus).performClick();

        assertEquals(Constans.ru, new Utils(app).loadLanguage());
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertTrue(chooser.isFinishing());
        MainActivity main = follow(chooser);
        // The Russian string shows that MainActivity resolves resources in the locale set by the
        // tap.
        assertEquals("Тарифы", main.getString(R.string.tariflar));
    }

    @Test
    public void eachButtonStoresItsCodeAndLocale() {
        // Each row pairs the stored code with the expected Locale language: Latin Uzbek leaves it
        // empty, while Cyrillic gives "uz". deleteLanguage before each launch stops the chooser
        // from skipping ahead.
        String[][] cases = {{Constans.uz, ""}, {Constans.krill, "uz"}};
        int[] buttons = {R.id.lang_btn_uz, R.id.lang_btn_krill};
        for (int i = 0; i < buttons.length; i++) {
            new Utils(app).deleteLanguage();
            Activity chooser = launch();
            chooser.findViewById(buttons[i]).performClick();
            assertEquals(cases[i][0], new Utils(app).loadLanguage());
            assertEquals(cases[i][1], Locale.getDefault().getLanguage());
        }
    }

    @Test
    public void laterStartsSkipToHomeInTheStoredLanguage() {
        new Utils(app).setLanguage(Constans.krill);
        Activity chooser = launch();

        assertTrue(chooser.isFinishing());
        // peekNextStartedActivity leaves the intent queued, so it is still there when
        // follow(chooser) runs.
        Intent next = shadowOf(chooser).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = follow(chooser);
        assertEquals("Тарифлар", main.getString(R.string.tariflar));
        assertEquals("Баланс", ((TextView) main.findViewById(R.id.main_image_balance)).getText().toString());
    }
}

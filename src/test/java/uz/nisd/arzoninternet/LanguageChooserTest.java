package uz.nisd.arzoninternet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;

public class LanguageChooserTest extends AppTest {

    @Test
    public void firstStartStoresTheChosenLanguageAndOpensHome() throws Exception {
        Activity chooser = launch();
        Button russian = chooser.findViewById(R.id.lang_btn_rus);
        russian.performClick();

        assertEquals("ru", new Utils(app).loadLanguage());
        MainActivity main = follow(chooser);
        await(() -> new Utils(app).loadLanguage() != null && main.repository.companies().size() == 4);
    }
}

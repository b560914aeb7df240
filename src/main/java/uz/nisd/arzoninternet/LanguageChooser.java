/*
 * Language picker shown at start. Each button stores a language code through Utils, applies a
 * matching locale, opens MainActivity and finishes. onStart reads the stored code. If it is
 * already one of the three, onStart applies the same locale mapping and moves straight on to
 * MainActivity, so the picker stays only until a choice exists. It also asks for the phone-call
 * permission up front and styles two wave views.
 */
package uz.nisd.arzoninternet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.scwang.wave.MultiWaveHeader;

import java.util.Locale;

public class LanguageChooser extends AppCompatActivity {

    Button btnUzb,btnKrill,btnRus;
    AnimationDrawable animationDrawable;
    RelativeLayout layout;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_chooser);

        btnUzb = findViewById(R.id.lang_btn_uz);
        btnKrill = findViewById(R.id.lang_btn_krill);
        btnRus = findViewById(R.id.lang_btn_rus);
        utils = new Utils(this);

        clickButtons();
        setWaveAnimation();

        // Asking here with request code 1 lets later USSD dialing screens find CALL_PHONE already
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }

    private void clickButtons() {

        // One animation instance is shared by all three buttons.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation);

        btnUzb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                utils.setLanguage(Constans.uz);
                // The uz code maps to the empty locale, so the default unqualified resources are
                // used. krill maps to the uz locale, so uz-qualified resources are used instead.
                setLocale("");
                btnUzb.startAnimation(animation);
                Intent i = new Intent(LanguageChooser.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        btnKrill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.setLanguage(Constans.krill);
                setLocale(Constans.uz);
                btnKrill.startAnimation(animation);

                Intent i = new Intent(LanguageChooser.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        btnRus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnRus.startAnimation(animation);
                utils.setLanguage(Constans.ru);
                // ru maps directly to the ru locale.
                setLocale(Constans.ru);

                Intent i = new Intent(LanguageChooser.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The stored language. It must be non-null. Any value other than the three codes keeps
        // the chooser on screen.
        String language = utils.loadLanguage();

        // Applies the same code-to-locale mapping as the button handlers. For example, a stored
        // krill applies Locale("uz").
        if (language.equals(Constans.uz) || language.equals(Constans.krill) || language.equals(Constans.ru)){
            if (language.equals(Constans.uz)){
                setLocale("");
            }else if(language.equals(Constans.krill)){
                setLocale(Constans.uz);
            }else if(language.equals(Constans.ru)){
                setLocale(Constans.ru);
            }
            startActivity(new Intent(LanguageChooser.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Sets the process default locale and updates this activity's Resources with a new
     * Configuration whose only set field is the locale.
     */
    public void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Header and footer get identical speed, progress, angle and height. Only their gradient
     * colour pairs differ.
     */
    private void setWaveAnimation(){
        MultiWaveHeader header = findViewById(R.id.wave_header);
        MultiWaveHeader footer = findViewById(R.id.wave_footer);

        header.setVelocity(1);
        header.setProgress(1);
        header.isRunning();
        header.setGradientAngle(45);
        header.setWaveHeight(40);
        header.setStartColor(Color.parseColor("#36d1dc"));
        header.setCloseColor(Color.parseColor("#5b86e5"));

        footer.setVelocity(1);
        footer.setProgress(1);
        footer.isRunning();
        footer.setGradientAngle(45);
        footer.setWaveHeight(40);
        footer.setStartColor(Color.parseColor("#F6EA41"));
        footer.setCloseColor(Color.parseColor("#F048C6"));
    }
}

package uz.nisd.arzoninternet;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the language and company choices in two private SharedPreferences files. One editor per
 * file is created in the constructor and reused for every write.
 */
public class Utils {
    public static String SHARED_PREFS = "shared_language"; // Prefs to save language
    public static String SHARED_PREFS_Theme = "shared_theme"; // Prefs to save theme
    public static String language = "language";
    public static String company = "company";

    SharedPreferences preferencesLanguage, preferencesTheme;
    SharedPreferences.Editor editorLanguage, editorTheme;

    public Context mContext;

    // Constructor to create shared prefs for language and theme
    public Utils(Context ctx) {
        this.mContext = ctx;
        preferencesLanguage = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        preferencesTheme = mContext.getSharedPreferences(SHARED_PREFS_Theme, Context.MODE_PRIVATE);
        editorLanguage = preferencesLanguage.edit();
        editorTheme = preferencesTheme.edit();
    }

    // Methods to save and get language
    public void setLanguage(String lang) {
        // Save language
        editorLanguage.putString(language, lang);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        editorLanguage.commit();
    }

    public String loadLanguage() {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Returns an empty string when no language has been saved.
        return prefs.getString(language, "");
    }

    // Picks the text in the stored language. Latin Uzbek is the default.
    public String byLanguage(String uz, String ru, String kr) {
        String lang = loadLanguage();
        return lang.equals(Constans.ru) ? ru : lang.equals(Constans.krill) ? kr : uz;
    }

    public void deleteLanguage() {
        editorLanguage.remove(language);
        editorLanguage.commit();
    }

    // Methods to save and get theme
    public void setTheme(int theme) {
        // Save Theme
        editorTheme.putInt(company, theme);
        editorTheme.commit();
    }

    public int loadTheme() {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_Theme, Context.MODE_MULTI_PROCESS);
        // Falls back to company 1 when no choice has been saved.
        return prefs.getInt(company, 1);
    }
}

/*
 * Holds app-wide string constants: another app's store link and package id, a channel link, a
 * policy page, and the three language codes that LanguageChooser stores.
 */
package uz.nisd.arzoninternet;

public class Constans {

    public static final String appLink = "https://play.google.com/store/apps/details?id=uz.nisd.dealergsmuzbekistan";
    public static final String appPackage = "uz.nisd.dealergsmuzbekistan";
    public static final String telegram = "https://t.me/example_channel";
    public static final String privacyPolicy = "https://company.mobi.uz/ru/lawinfo/";

    public static final String uz = "uz";
    public static final String krill  = "krill";
    public static final String ru = "ru";
}

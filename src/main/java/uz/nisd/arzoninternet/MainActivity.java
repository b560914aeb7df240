/*
 * Drives the home screen: the user picks one of four mobile operators, and the buttons, cards and
 * banners then act on that operator. The choice lives in iconId (1 to 4). It is read from
 * utils.loadTheme() at start and read again after each Theme.setTheme call from the operator
 * images or the tab bar. It maps to row iconId - 1 of repository.companies() and goes to the
 * category screens as companyId. onCreate wires the toolbar, drawer and repository, then calls
 * initComponents before buttonClick, since the listeners attach to the views it finds. Calls and
 * USSD requests go through callOperator, and web links through networkLink.
 */
package uz.nisd.arzoninternet;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.navigation.ui.AppBarConfiguration;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.material.navigation.NavigationView;

import devlight.io.library.ntb.NavigationTabBar;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.List;

import uz.nisd.arzoninternet.companies.CodeActivity;
import uz.nisd.arzoninternet.companies.InternetActivity;
import uz.nisd.arzoninternet.companies.MinutesActivity;
import uz.nisd.arzoninternet.companies.ServiceActivity;
import uz.nisd.arzoninternet.companies.SmsActivity;
import uz.nisd.arzoninternet.companies.TarifActivity;
import uz.nisd.arzoninternet.model.Banner;
import uz.nisd.arzoninternet.model.Dealer;
import uz.nisd.arzoninternet.room.ManageUssdDatabase;
import uz.nisd.arzoninternet.room.UssdRepository;

/**
 * Also acts as the drawer's item listener, registered in onCreate, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private AppBarConfiguration mAppBarConfiguration;

    /**
     * Header button; a tap sends the chosen operator's balance USSD code through callOperator.
     */
    Button btnBalance;

    /**
     * The four operator pickers, the call-center button and headerImage, all found in
     * initComponents; headerImage is looked up in the navigation header, not in the main layout.
     */
    ImageView
            btnMobiuz,
            btnUzmobile,
            btnUcell,
            btnBeeline,
            btnOperator,
            headerImage;

    /**
     * The drawer's NavigationView, kept as a plain View so that initComponents can find the header
     * children inside it.
     */
    View navView;

    /**
     * Source of the cached companies, dealer and banners. companies() is read at index iconId - 1,
     * so callers check that it holds more than three rows before reading from it.
     */
    UssdRepository repository;

    /**
     * Category cards; each opens a category screen for the operator in iconId.
     */
    CardView
            cardUssd,
            cardInternet,
            cardTarif,
            cardDaqiqa,
            cardSms,
            cardXizmat;

    /**
     * The chosen operator, 1 to 4. The if-chains that read it test only these four values, so any
     * other value skips them, while btnNews passes it on unchanged.
     */
    int iconId;
    Utils utils;

    /**
     * Set to this in onCreate and used for intents, dialogs and slider views.
     */
    Context context;
    TextView headerTV;


    /**
     * Header action icons for payment, share, Telegram and news.
     */
    ImageView
            btnPayment,
            btnShare,
            btnTelegram,
            btnNews;


    Toolbar toolbar;
    /**
     * Two background layers that animation() slides in with new colors when the operator changes.
     */
    View viewMain;
    View viewMainDark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // context and utils are set first because every later step in onCreate reads them.
        context = this;
        utils = new Utils(context);
        Theme.changeToTheme(this);

        // Initialization toolbar
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        // Initialization repository class
        repository = new UssdRepository(getApplication());


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Must be assigned before initComponents, which reads the header views from it.
        navView = navigationView;

        // Initialization drawer layout
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        // Loaded before the setup calls below, because slider filters banners by iconId and
        // horizontalTab picks its starting tab from it.
        iconId = utils.loadTheme();


        // Order matters: initComponents fills the view fields that buttonClick attaches listeners
        // to.
        initComponents();
        buttonClick();
        slider();
        rateBar();
        horizontalTab();
        bottomBar();


        // Runs on every creation, including each time the retry dialog calls recreate().
        checkInternetAndDownloadData();
    }


    /**
     * When online, asks ManageUssdDatabase for the database version. When offline with no dealer
     * row cached, meaning no data has been stored yet, it blocks with a dialog whose only button
     * recreates the activity, so onCreate and this check run again until a connection exists. When
     * offline with cached data, nothing happens and the screen works from the cache.
     */
    public void checkInternetAndDownloadData() {

        if (hasInternetConnection()) {

            ManageUssdDatabase manageUssdDatabase = new ManageUssdDatabase(this);
            manageUssdDatabase.getDatabaseVersion();


        } else if (!hasInternetConnection() && repository.dealer().isEmpty()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.internetga_boglanish);
            builder.setMessage(R.string.bir_martalik_malumot);
            builder.setNegativeButton(R.string.qayta_urinish, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    recreate();
                }
            });
            // Not cancelable, so back presses and outside taps cannot dismiss it; retry is the
            // only way out.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Adds three items: the chosen operator's call center, balance code and personal cabinet. Each
     * tap reads iconId at tap time, so it follows later operator changes.
     */
    public void bottomBar() {

        AHBottomNavigation bottomNavigation = findViewById(R.id.main_bottom_bar);

        // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.operator, R.drawable.ic_headphones, R.color.light);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.balans, R.drawable.ic_price, R.color.light);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.kabinet, R.drawable.ic_user, R.color.light);

        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);

        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setAccentColor(Color.GRAY);
        bottomNavigation.setUseElevation(true);

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {


                // Indices 0 to 3 are read below, so at least four companies must be cached; before
                // the first download a tap does nothing.
                if (repository.companies().size() > 3) {
                    if (position == 0) {

                        // iconId n uses companies().get(n - 1); for example, iconId 3 dials the
                        // call center stored in row 2.
                        if (iconId == 1) {
                            callOperator(repository.companies().get(0).getCallcenter(), "call");
                        } else if (iconId == 2) {
                            callOperator(repository.companies().get(1).getCallcenter(), "call");
                        } else if (iconId == 3) {
                            callOperator(repository.companies().get(2).getCallcenter(), "call");
                        } else if (iconId == 4) {
                            callOperator(repository.companies().get(3).getCallcenter(), "call");
                        }

                    } else if (position == 1) {

                        if (iconId == 1) {
                            // The stored code loses every '#' here because callOperator adds an
                            // encoded '#' back for the ussd type. For example, *100# becomes *100,
                            // which is then dialed as tel:*100%23.
                            callOperator(repository.companies().get(0).getU_balans().replace("#", ""), "ussd");
                        } else if (iconId == 2) {
                            callOperator(repository.companies().get(1).getU_balans().replace("#", ""), "ussd");

                        } else if (iconId == 3) {
                            callOperator(repository.companies().get(2).getU_balans().replace("#", ""), "ussd");

                        } else if (iconId == 4) {
                            callOperator(repository.companies().get(3).getU_balans().replace("#", ""), "ussd");
                        }

                    } else if (position == 2) {

                        if (iconId == 1) {
                            // Opens the operator's cabinet link through networkLink, in whatever
                            // app handles that URI.
                            networkLink(repository.companies().get(0).getCabinet());

                        } else if (iconId == 2) {
                            networkLink(repository.companies().get(1).getCabinet());

                        } else if (iconId == 3) {
                            networkLink(repository.companies().get(2).getCabinet());

                        } else if (iconId == 4) {

                            networkLink(repository.companies().get(3).getCabinet());
                        }
                    }
                }

                return false;
            }
        });

    }

    /**
     * Builds a swipeable tab bar with one model per operator, ordered so that tab index equals
     * iconId - 1. It selects the stored operator's tab. On each tab change it stores the new
     * operator, recolors the bar and reloads the banners.
     */
    private void horizontalTab() {

        NavigationTabBar navigationTabBar = findViewById(R.id.ntb);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        // Model order must stay aligned with iconId (index 0 for 1 through index 3 for 4) in both
        // the start-up selection and the listener below.
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.mobiuz_storke),
                        getResources().getColor(R.color.mobiuzDark)
                )
                        .title("Heart")
                        .badgeTitle("NTB")
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.uzmobile_storke),
                        getResources().getColor(R.color.uzmobileDark)
                )
                        .title(getString(R.string.ucell))
                        .badgeTitle("NTB")
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.beeline_stroke),
                        getResources().getColor(R.color.beelineDark)
                )
                        .title("Heart")
                        .badgeTitle("NTB")
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ucell_stroke),
                        getResources().getColor(R.color.ucellDark)
                )
                        .title("Heart")
                        .badgeTitle("NTB")
                        .build()
        );

        navigationTabBar.setModels(models);
        navigationTabBar.setTitleMode(NavigationTabBar.TitleMode.ACTIVE);
        navigationTabBar.setBadgeGravity(NavigationTabBar.BadgeGravity.BOTTOM);
        navigationTabBar.setBadgePosition(NavigationTabBar.BadgePosition.CENTER);
        navigationTabBar.setTypeface("fonts/custom_font.ttf");
        navigationTabBar.setIsBadged(true);
        navigationTabBar.setIsTitled(true);
        navigationTabBar.setIsTinted(false);
        navigationTabBar.setIsBadgeUseTypeface(true);
        navigationTabBar.setBadgeBgColor(Color.RED);
        navigationTabBar.setBadgeTitleColor(Color.WHITE);
        navigationTabBar.setIsSwiped(true);
        navigationTabBar.setBgColor(Color.WHITE);
        navigationTabBar.setBadgeSize(10);
        navigationTabBar.setTitleSize(20);
        navigationTabBar.setIconSizeFraction(0.6f);

        // Starts on the stored operator's tab and paints the bar in that operator's color; for
        // example, iconId 4 selects index 3.
        if (iconId == 1) {
            navigationTabBar.setModelIndex(0, true);
            navigationTabBar.setBgColor(getResources().getColor(R.color.mobiuz));

        } else if (iconId == 4) {
            navigationTabBar.setModelIndex(3, true);
            navigationTabBar.setBgColor(getResources().getColor(R.color.ucell));

        } else if (iconId == 3) {
            navigationTabBar.setModelIndex(2, true);
            navigationTabBar.setBgColor(getResources().getColor(R.color.beeline));

        } else if (iconId == 2) {
            navigationTabBar.setModelIndex(1, true);
            navigationTabBar.setBgColor(getResources().getColor(R.color.uzmobile));
        }


        // onStartTabSelected does all the work, so theme, color and banners change as the switch
        // begins; onEndTabSelected is empty.
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {

                if (index == 0) {

                    // Same steps as the operator images in buttonClick, minus the background
                    // animation: store the operator, read iconId back, recolor, then reload
                    // banners. slider() comes last because it filters by the new iconId.
                    Theme.setTheme(MainActivity.this, 1);
                    iconId = utils.loadTheme();
                    navigationTabBar.setBgColor(getResources().getColor(R.color.mobiuz));
                    slider();
                } else if (index == 1) {
                    Theme.setTheme(MainActivity.this, 2);
                    iconId = utils.loadTheme();
                    navigationTabBar.setBgColor(getResources().getColor(R.color.uzmobile));
                    slider();

                } else if (index == 2) {
                    Theme.setTheme(MainActivity.this, 3);
                    iconId = utils.loadTheme();
                    navigationTabBar.setBgColor(getResources().getColor(R.color.beeline));
                    slider();

                } else if (index == 3) {
                    Theme.setTheme(MainActivity.this, 4);
                    iconId = utils.loadTheme();
                    navigationTabBar.setBgColor(getResources().getColor(R.color.ucell));
                    slider();
                }

            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Handles drawer items. Dealer data comes from the first cached row; before any download a new
     * empty Dealer is used instead, so the dealer dialog shows empty fields and the Telegram item
     * is skipped by its null check.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Dealer dealerDetails = new Dealer();

        // Checking size() first avoids get(0) on an empty list, which would throw
        // IndexOutOfBoundsException.
        if (repository.dealer().size() > 0) {
             dealerDetails = repository.dealer().get(0);
        }

        int id = item.getItemId();

        // finish() removes this screen from the back stack, so back from the language chooser does
        // not return here. The saved language is cleared after the intent is sent; the new screen
        // cannot start until this method returns on the main thread.
        if (id == R.id.nav_change_language) {

            // Start LanguageChose page
            Intent languageIntent = new Intent(MainActivity.this, LanguageChooser.class);
            startActivity(languageIntent);
            finish();


            utils.deleteLanguage();

        } else if (id == R.id.nav_diller) {

            // Call Diller function
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            // Inflated with a null parent, so the root's layout params are not applied; the view
            // is then handed to the dialog.
            View view = getLayoutInflater().inflate(R.layout.diller_alert_dialog, null);

            final AlertDialog alertDialog = builder.create();
            alertDialog.setView(view);


            ImageView dillerCloseButton = view.findViewById(R.id.diller_close_btn);
            TextView dillerPhoneButton1  = view.findViewById(R.id.diller_phone_1);
            TextView dillerCompanyName = view.findViewById(R.id.diller_company_name);
            TextView dillerFullName = view.findViewById(R.id.diller_name);
            TextView dillerPhoneButton2 = view.findViewById(R.id.diller_phone_2);

            dillerPhoneButton1.setText(dealerDetails.getUser_phone());
            dillerCompanyName.setText(dealerDetails.getCompany_name());
            dillerFullName.setText(dealerDetails.getUser_name());


            dillerCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            // The anonymous listener needs a final variable, and dealerDetails is reassigned
            // above, so a final copy is taken.
            final Dealer finalDealerDetails = dealerDetails;
            dillerPhoneButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callOperator(finalDealerDetails.getUser_phone(), "call");

                }
            });

            // The window animation style is set before show() so that it applies to the opening.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_style;
            alertDialog.show();


        } else if (id == R.id.nav_about_us) {

            // Go Telegram Dealer. The empty Dealer has no link before the first download.
            if (dealerDetails.getUser_telegram() != null) {
                networkLink(dealerDetails.getUser_telegram());
            }

        } else if (id == R.id.nav_rate) {

            // App rate
            networkLink(APP_URL);

        } else if (id == R.id.nav_privacy_policy) {

           // Go Privacy policy
            networkLink(Constans.privacyPolicy);

        } else if (id == R.id.nav_programmer) {

            // Developer web site
            networkLink("https://developer.example");

        }


        return true;
    }


    /**
     * Rebuilds the banner carousel for the current iconId. It clears the old slides first because
     * it runs again after every operator change; without that, banners of several operators would
     * pile up. Titles and photos default to the uz fields and switch to the ru or krill fields by
     * the saved language; any other language keeps uz.
     */
    private void slider() {

        final SliderLayout sliderShow = findViewById(R.id.main_slider);
        sliderShow.removeAllSliders();

        List<Banner> banners = repository.banners(iconId);

        for (final Banner banner : banners) {


            String name = banner.getTitle_uz();
            String photo = banner.getPhoto_uz();

            if (utils.loadLanguage().equals(Constans.uz)) {
                name = banner.getTitle_uz();
                photo = banner.getPhoto_uz();
            } else if (utils.loadLanguage().equals(Constans.ru)) {
                name = banner.getTitle_ru();
                photo = banner.getPhoto_ru();
            } else if (utils.loadLanguage().equals(Constans.krill)) {
                name = banner.getTitle_kr();
                photo = banner.getPhoto_kr();
            }


            TextSliderView sliderView = new TextSliderView(context);

            sliderView
                    .description(name)
                    .image(System.getProperty("images.url", "https://app-backend.example/images/") + photo)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {


                            // Banner type_id 1 to 5 selects the internet, minutes, SMS, services
                            // or tariff screen; any other type keeps the internet screen set here.
                            // The banner's own company_id is sent, not iconId.
                            Intent sliderIntent = new Intent(MainActivity.this, InternetActivity.class);

                            if (banner.getType_id() == 1) {
                                sliderIntent = new Intent(context, InternetActivity.class);

                            } else if (banner.getType_id() == 2) {
                                sliderIntent = new Intent(context, MinutesActivity.class);

                            } else if (banner.getType_id() == 3) {
                                sliderIntent = new Intent(context, SmsActivity.class);

                            } else if (banner.getType_id() == 4) {
                                sliderIntent = new Intent(context, ServiceActivity.class);

                            } else if (banner.getType_id() == 5) {
                                sliderIntent = new Intent(context, TarifActivity.class);
                            }
                            sliderIntent.putExtra("companyId", banner.getCompany_id());

                            startActivity(sliderIntent);
                        }
                    });

            sliderShow.addSlider(sliderView);
        }


        sliderShow.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Each slide stays 4000 ms before the accordion transition to the next one.
        sliderShow.setDuration(4000);

    }


    /**
     * Looks up all views once. Must run after navView is set and before buttonClick, which uses
     * these fields.
     */
    private void initComponents() {

        // Header Button
        btnBalance = findViewById(R.id.main_image_balance);
        btnOperator = findViewById(R.id.main_operator);

        // Operator choice buttons
        btnBeeline = findViewById(R.id.main_image_beeline);
        btnUcell = findViewById(R.id.main_image_ucell);
        btnMobiuz = findViewById(R.id.main_image_mobiuz);
        btnUzmobile = findViewById(R.id.main_image_uzmobile);

        // Navigation Header state
        headerImage = navView.findViewById(R.id.nav_header_image);
        headerTV = navView.findViewById(R.id.nav_header_text);


        // Services Cardview
        cardUssd = findViewById(R.id.main_ussd);
        cardTarif = findViewById(R.id.main_tarif);
        cardInternet = findViewById(R.id.main_internet);
        cardDaqiqa = findViewById(R.id.main_daqiqalar);
        cardSms = findViewById(R.id.main_sms);
        cardXizmat = findViewById(R.id.main_xizmat);


        btnPayment = findViewById(R.id.action_payment);
        btnShare = findViewById(R.id.action_share);
        btnTelegram = findViewById(R.id.action_telegram);
        btnNews = findViewById(R.id.action_news);

        viewMain = findViewById(R.id.arcView1);
        viewMainDark = findViewById(R.id.arcView2);
    }

    /**
     * Attaches every tap handler. Handlers read iconId when tapped, not when attached.
     */
    private void buttonClick() {

        // Operator phone call
        btnOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is cached before the first download; like the bottom bar, do nothing then.
                if (repository.companies().size() <= 3) {
                    return;
                }

                if (iconId == 1) {
                    callOperator(repository.companies().get(0).getCallcenter(), "call");

                } else if (iconId == 2) {
                    callOperator(repository.companies().get(1).getCallcenter(), "call");

                } else if (iconId == 3) {
                    callOperator(repository.companies().get(2).getCallcenter(), "call");


                } else if (iconId == 4) {
                    callOperator(repository.companies().get(3).getCallcenter(), "call");

                }
            }
        });

        // Check balance
        btnBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is cached before the first download; like the bottom bar, do nothing then.
                if (repository.companies().size() <= 3) {
                    return;
                }


                if (iconId == 1) {
                    callOperator(repository.companies().get(0).getU_balans().replace("#", ""), "ussd");

                } else if (iconId == 2) {
                    callOperator(repository.companies().get(1).getU_balans().replace("#", ""), "ussd");

                } else if (iconId == 3) {
                    callOperator(repository.companies().get(2).getU_balans().replace("#", ""), "ussd");


                } else if (iconId == 4) {
                    callOperator(repository.companies().get(3).getU_balans().replace("#", ""), "ussd");

                }
            }
        });


        // Choose Ucell
        btnUcell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Operator images store the choice, read iconId back, slide in the new background
                // colors, then reload banners; slider() must follow the iconId update because it
                // filters by it.
                Theme.setTheme(MainActivity.this, 4);
                iconId = utils.loadTheme();

                animation(R.color.ucell, R.color.ucellDark);

                slider();
            }
        });


        // Choose Beeline
        btnBeeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Theme.setTheme(MainActivity.this, 3);
                iconId = utils.loadTheme();

                animation(R.color.beeline, R.color.beelineDark);

                slider();
            }
        });


        // Choose Mobiuz
        btnMobiuz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Theme.setTheme(MainActivity.this, 1);
                iconId = utils.loadTheme();
                animation(R.color.mobiuz, R.color.mobiuzDark);
                slider();

            }
        });


        // Choose Uzmobile
        btnUzmobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Theme.setTheme(MainActivity.this, 2);
                iconId = utils.loadTheme();
                animation(R.color.uzmobile, R.color.uzmobileDark);

                slider();
            }
        });


        // Choose category
        cardUssd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each category card applies Theme.changeToTheme before opening its screen. It
                // passes iconId 1 to 4 as companyId; for any other iconId, no companyId extra is
                // added.
                Theme.changeToTheme(MainActivity.this);

                Intent intent = new Intent(context, CodeActivity.class);

                if (iconId == 1) {
                    intent.putExtra("companyId", 1);

                } else if (iconId == 2) {
                    intent.putExtra("companyId", 2);

                } else if (iconId == 3) {
                    intent.putExtra("companyId", 3);

                } else if (iconId == 4) {

                    intent.putExtra("companyId", 4);
                }

                startActivity(intent);
            }
        });


        // Choose category
        cardInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Theme.changeToTheme(MainActivity.this);

                Intent intent = new Intent(context, InternetActivity.class);

                // typeId 1 is sent with the internet card and 2 with the minutes and tariff cards;
                // the USSD, SMS and service cards send none.
                intent.putExtra("typeId", 1);

                if (iconId == 1) {
                    intent.putExtra("companyId", 1);

                } else if (iconId == 2) {
                    intent.putExtra("companyId", 2);

                } else if (iconId == 3) {
                    intent.putExtra("companyId", 3);

                } else if (iconId == 4) {

                    intent.putExtra("companyId", 4);
                }

                startActivity(intent);
            }
        });


        // Choose category
        cardDaqiqa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Theme.changeToTheme(MainActivity.this);

                Intent intent = new Intent(context, MinutesActivity.class);

                intent.putExtra("typeId", 2);

                if (iconId == 1) {
                    intent.putExtra("companyId", 1);

                } else if (iconId == 2) {
                    intent.putExtra("companyId", 2);

                } else if (iconId == 3) {
                    intent.putExtra("companyId", 3);

                } else if (iconId == 4) {

                    intent.putExtra("companyId", 4);
                }


                startActivity(intent);
            }
        });

        // Choose category
        cardTarif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Theme.changeToTheme(MainActivity.this);

                Intent intent = new Intent(context, TarifActivity.class);

                intent.putExtra("typeId", 2);

                if (iconId == 1) {
                    intent.putExtra("companyId", 1);

                } else if (iconId == 2) {
                    intent.putExtra("companyId", 2);

                } else if (iconId == 3) {
                    intent.putExtra("companyId", 3);

                } else if (iconId == 4) {

                    intent.putExtra("companyId", 4);
                }


                startActivity(intent);
            }
        });

        // Choose category
        cardSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Theme.changeToTheme(MainActivity.this);

                Intent intent = new Intent(context, SmsActivity.class);

                if (iconId == 1) {
                    intent.putExtra("companyId", 1);

                } else if (iconId == 2) {
                    intent.putExtra("companyId", 2);

                } else if (iconId == 3) {
                    intent.putExtra("companyId", 3);

                } else if (iconId == 4) {

                    intent.putExtra("companyId", 4);
                }


                startActivity(intent);

            }
        });


        // Choose category
        cardXizmat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Theme.changeToTheme(MainActivity.this);

                Intent intent = new Intent(context, ServiceActivity.class);

                if (iconId == 1) {
                    intent.putExtra("companyId", 1);

                } else if (iconId == 2) {
                    intent.putExtra("companyId", 2);

                } else if (iconId == 3) {
                    intent.putExtra("companyId", 3);

                } else if (iconId == 4) {

                    intent.putExtra("companyId", 4);
                }

                startActivity(intent);
            }
        });


        // Opens a dialog with two payment choices; each launches its app if it is installed and
        // otherwise opens a website.
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Payment alert dialog open
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View view1 = getLayoutInflater().inflate(R.layout.payment_alert_dialog, null);

                final AlertDialog alertDialog = builder.create();
                alertDialog.setView(view1);


                RelativeLayout paymeBtn = view1.findViewById(R.id.payment_payme_btn);
                RelativeLayout clickBtn = view1.findViewById(R.id.payment_click_btn);
                ImageView closeButton = view1.findViewById(R.id.payment_close_btn);

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                paymeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The second argument selects the web fallback in payment(): 0 gives the
                        // first site, 1 the second.
                        payment("uz.dida.payme", 0);
                    }
                });

                clickBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payment("air.com.ssdsoftwaresolutions.clickuz", 1);
                    }
                });

                alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_style;
                alertDialog.show();
            }
        });

        btnTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is cached before the first download; like the drawer, do nothing then.
                if (repository.dealer().size() > 0) {
                    networkLink(repository.dealer().get(0).getUser_telegram());
                }
            }
        });


        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares APP_URL as plain text.
                share(APP_URL);
            }
        });


        btnNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newsIntent = new Intent(context, NewsActivity.class);
                // Unlike the category cards, this passes iconId as companyId unchanged, whatever
                // its value.
                newsIntent.putExtra("companyId", iconId);

                startActivity(newsIntent);
            }
        });
    }

    /**
     * Configures the rating prompt: no waiting days, at least two launches, a one-day reminder
     * interval and a "later" button. monitor() records this launch, and the dialog then shows only
     * if those conditions are met. The button listener only logs the index of the pressed button.
     */
    private void rateBar() {

        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(2)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);
    }


    /**
     * Puts both layers 500 px below their place, sets their new color resources and slides them
     * back to 0. The dark layer takes 350 ms instead of 300 ms and uses a different easing, so it
     * settles just after the main layer. The arguments are color resource ids, not color values.
     */
    private void animation(int colorBg1, int colorBg2) {
        viewMain.setTranslationY(500);
        viewMain.setBackgroundResource(colorBg1);
        viewMain.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new LinearOutSlowInInterpolator())
                .start();


        viewMainDark.setTranslationY(500);
        viewMainDark.setBackgroundResource(colorBg2);
        viewMainDark.animate()
                .translationY(0)
                .setDuration(350)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }


    /**
     * getLaunchIntentForPackage returns null when no launchable app with that package is found; in
     * that case the matching website opens instead. state 0 picks the first site, and any other
     * value the second.
     */
    private void payment(String androidPackageName, int state) {

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(androidPackageName);

        // Web fallback when the payment app is not installed
        String webLink = state == 0 ? "https://payme.uz/" : "https://click.uz/";

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent); // it will open the app
        } else {
            Intent intentLink = new Intent(Intent.ACTION_VIEW);
            intentLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intentLink.setData(Uri.parse(webLink));
            context.startActivity(intentLink);
        }
    }


    /**
     * Opens any link with ACTION_VIEW; the system picks a browser or app that handles the URI.
     */
    private void networkLink(String link) {
        Intent intentLink = new Intent(Intent.ACTION_VIEW);
        intentLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intentLink.setData(Uri.parse(link));
        context.startActivity(intentLink);
    }


    /**
     * Havolani ulashish method
     */
    private void share(String link) {

        // createChooser always shows the app picker, titled with the ulashing string, instead of
        // going straight to a default app.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.ulashing)));
    }

    /**
     * Operator call method
     */
    private void callOperator(String number, String type) {

        // Builds a tel: URI. "call" uses the number as is, while "ussd" appends '#' encoded as
        // %23, because a raw '#' would start the URI fragment and drop out of the dialed string.
        // Only "call" and "ussd" are passed in this class.
        Uri phone = null;
        if (type.equals("call")) {
            phone = Uri.parse("tel:" + number);
        } else if (type.equals("ussd")) {
            phone = Uri.parse("tel:" + number + Uri.encode("#"));
        }
        Intent intentCall = new Intent(Intent.ACTION_CALL);

        intentCall.setData(phone);
        // ACTION_CALL dials at once and needs CALL_PHONE. Without it, the permission is requested
        // with request code 1 and this tap places no call, so the user taps again after granting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);

        } else {
            startActivity(intentCall);
        }
    }

}

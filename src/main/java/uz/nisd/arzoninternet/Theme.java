/*
 * Applies one of four numbered color schemes to an activity's views, its status bar and four
 * gradient drawables loaded from resources. setTheme recolors the main screen and saves the chosen
 * number through Utils. changeToTheme reads that saved number, which defaults to 1, and replays
 * setTheme with it. setInnerTheme recolors the toolbar and shared drawables of other screens for a
 * number the caller passes in, and saves nothing. State is shared in two places: the "company"
 * preference in the "shared_theme" file, and the drawables' shared resource state, so the methods
 * must run after the layout holding the looked-up ids is set.
 */
package uz.nisd.arzoninternet;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

/**
 * All members are static and hold no fields. The only lasting state is the preference written by
 * Utils and the colors left on the resource drawables.
 */
public class Theme {

    // Methods to change company theme in inner pages
    public static void setInnerTheme(Activity activity, int company) {
        // The drawables are not mutated, so setColor changes state shared with other drawables
        // loaded from the same resource. That is how the new color reaches views already using
        // these backgrounds.
        GradientDrawable bg = (GradientDrawable) activity.getResources().getDrawable(R.drawable.background);
        GradientDrawable bg2 = (GradientDrawable) activity.getResources().getDrawable(R.drawable.background_view);
        GradientDrawable bg3 = (GradientDrawable) activity.getResources().getDrawable(R.drawable.background_view_2);
        GradientDrawable bgBtn = (GradientDrawable) activity.getResources().getDrawable(R.drawable.background_rounded_button);
        // The layout must contain R.id.toolbar, or findViewById returns null and the toolbar call
        // in cases 1 to 4 throws. The default branch never touches it.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        // The values 1 to 4 match the numbers setTheme stores, so a caller can pass
        // utils.loadTheme() here to follow the main screen's choice.
        switch (company) {
            case 1:
                // Window.setStatusBarColor exists only from API 21, so older devices keep their
                // status bar color while the toolbar and drawables still change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.mobiuzDark));
                }

                // The toolbar and the two shared drawables take the base color, and the status bar
                // above takes the matching Dark variant.
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.mobiuz));
                bg2.setColor(activity.getResources().getColor(R.color.mobiuz));
                bgBtn.setColor(activity.getResources().getColor(R.color.mobiuz));
                break;

            // This case has the same steps as case 1 with the second color pair.
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.uzmobileDark));
                }

                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.uzmobile));
                bg2.setColor(activity.getResources().getColor(R.color.uzmobile));
                bgBtn.setColor(activity.getResources().getColor(R.color.uzmobile));
                break;

            // This case has the same steps with the third color pair.
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.beelineDark));
                }

                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.beeline));
                bg2.setColor(activity.getResources().getColor(R.color.beeline));
                bgBtn.setColor(activity.getResources().getColor(R.color.beeline));
                break;

            // This case has the same steps with the fourth color pair.
            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.ucellDark));
                }

                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.ucell));
                bg2.setColor(activity.getResources().getColor(R.color.ucell));
                bgBtn.setColor(activity.getResources().getColor(R.color.ucell));
                break;

            // Any value outside 1 to 4 lands here, for example 0 or 5. It applies the first
            // palette's style and colors all four drawables, including bg and bg3, which no
            // numbered case touches. The toolbar and status bar are left as they were.
            default:
                // Setting MobiUz's style
                activity.setTheme(R.style.mobiuzTheme);

                // This branch alone colors the main background drawable, and bg3 takes the Dark
                // variant rather than the base color.
                bg.setColor(activity.getResources().getColor(R.color.mobiuz));
                bg2.setColor(activity.getResources().getColor(R.color.mobiuz));
                bg3.setColor(activity.getResources().getColor(R.color.mobiuzDark));
                bgBtn.setColor(activity.getResources().getColor(R.color.mobiuz));
                break;
        }
    }

    // Method to set theme layout and theme variable globally
    public static void setTheme(Activity activity, int themeInt) {
        // The Utils constructor opens both preference files and their editors, so each call here
        // creates fresh editors bound to this activity's context.
        Utils utils = new Utils(activity);

        // Index 0 assumes the navigation view has at least one header. Without one, getHeaderView
        // returns null and the lookups below throw.
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        ImageView nav_header_image = headerView.findViewById(R.id.nav_header_image);
        TextView nav_header_text = headerView.findViewById(R.id.nav_header_text);
        LinearLayout nav_header_view = headerView.findViewById(R.id.nav_header_view);

        // These four images form a selector: the chosen number gets its filled image and the other
        // three get their outlined images.
        ImageView imgMobiuz = activity.findViewById(R.id.main_image_mobiuz);
        ImageView imgUcell = activity.findViewById(R.id.main_image_ucell);
        ImageView imgBeeline = activity.findViewById(R.id.main_image_beeline);
        ImageView imgUzmobile = activity.findViewById(R.id.main_image_uzmobile);
        // These six images get a rounded background drawable per case, fetched fresh by each
        // getDrawable call.
        ImageView img1 = activity.findViewById(R.id.main_img1);
        ImageView img2 = activity.findViewById(R.id.main_img2);
        ImageView img3 = activity.findViewById(R.id.main_img3);
        ImageView img4 = activity.findViewById(R.id.main_img4);
        ImageView img5 = activity.findViewById(R.id.main_img5);
        ImageView img6 = activity.findViewById(R.id.main_img6);
        // This id differs from the R.id.toolbar used by setInnerTheme, which ties this method to
        // the main layout. Every id looked up here must exist there, because no branch checks for
        // null.
        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        View mainView = activity.findViewById(R.id.main_view);
        View mainView2 = activity.findViewById(R.id.main_view_dark);
        LinearLayout bottomBackground = activity.findViewById(R.id.action_bts_background);

        // Only bg2 and bgBtn are recolored in cases 1 to 4, and bg and bg3 only in the default
        // branch. Their shared resource state carries each color to other screens.
        GradientDrawable bg = (GradientDrawable) activity.getResources().getDrawable(R.drawable.background);
        GradientDrawable bg2 = (GradientDrawable) activity.getResources().getDrawable(R.drawable.background_view);
        GradientDrawable bg3 = (GradientDrawable) activity.getResources().getDrawable(R.drawable.background_view_2);
        GradientDrawable bgBtn = (GradientDrawable) activity.getResources().getDrawable(R.drawable.background_rounded_button);

        // These six plain views take the base color of the chosen palette in every numbered case.
        View v1 = activity.findViewById(R.id.view1);
        View v2 = activity.findViewById(R.id.view2);
        View v3 = activity.findViewById(R.id.view3);
        View v4 = activity.findViewById(R.id.view4);
        View v5 = activity.findViewById(R.id.view5);
        View v6 = activity.findViewById(R.id.view6);

        // Each numbered case follows the same order. It saves the number, sets backgrounds and
        // images, then sets the toolbar, status bar and shared drawables. Only the colors and
        // resource ids differ.
        switch (themeInt) {
            case 1:
                // The number is committed first and synchronously, so a later loadTheme call, for
                // example from changeToTheme on the next start, reads 1 even if the recoloring
                // below throws.
                utils.setTheme(1);

                img1.setBackground(activity.getResources().getDrawable(R.drawable.bg_mobiuz_round));
                img2.setBackground(activity.getResources().getDrawable(R.drawable.bg_mobiuz_round));
                img3.setBackground(activity.getResources().getDrawable(R.drawable.bg_mobiuz_round));
                img4.setBackground(activity.getResources().getDrawable(R.drawable.bg_mobiuz_round));
                img5.setBackground(activity.getResources().getDrawable(R.drawable.bg_mobiuz_round));
                img6.setBackground(activity.getResources().getDrawable(R.drawable.bg_mobiuz_round));

                v1.setBackgroundColor(activity.getResources().getColor(R.color.mobiuz));
                v2.setBackgroundColor(activity.getResources().getColor(R.color.mobiuz));
                v3.setBackgroundColor(activity.getResources().getColor(R.color.mobiuz));
                v4.setBackgroundColor(activity.getResources().getColor(R.color.mobiuz));
                v5.setBackgroundColor(activity.getResources().getColor(R.color.mobiuz));
                v6.setBackgroundColor(activity.getResources().getColor(R.color.mobiuz));

                // For value 1 the first image is filled and the rest outlined. Each other case
                // fills a different one of the four.
                imgMobiuz.setImageResource(R.drawable.mobiuz_full);
                imgUcell.setImageResource(R.drawable.ucell_stroke);
                imgBeeline.setImageResource(R.drawable.beeline_stroke);
                imgUzmobile.setImageResource(R.drawable.uzmobile_storke);

                // The drawer header repeats the filled image and the name string of the chosen
                // palette over its base color.
                nav_header_image.setImageResource(R.drawable.mobiuz_full);
                nav_header_text.setText(R.string.mobiuz);
                nav_header_view.setBackgroundColor(activity.getResources().getColor(R.color.mobiuz));

                // mainView takes the base color, while mainView2 and the bottom bar take the Dark
                // variant, the same pairing the status bar uses.
                mainView.setBackgroundColor(activity.getResources().getColor(R.color.mobiuz));
                mainView2.setBackgroundColor(activity.getResources().getColor(R.color.mobiuzDark));

                bottomBackground.setBackgroundColor(activity.getResources().getColor(R.color.mobiuzDark));

                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.mobiuz));

                // The version check applies here as in setInnerTheme: before API 21 the status bar
                // stays unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.mobiuzDark));
                }

                // These two calls change the shared drawables, so screens themed later by
                // setInnerTheme start from this color until they recolor them again.
                bg2.setColor(activity.getResources().getColor(R.color.mobiuz));
                bgBtn.setColor(activity.getResources().getColor(R.color.mobiuz));
                break;

            // This case has the same steps as case 1 with the second palette, plus an activity
            // style change at its end.
            case 2:
                utils.setTheme(2);

                img1.setBackground(activity.getResources().getDrawable(R.drawable.bg_uzmobile_round));
                img2.setBackground(activity.getResources().getDrawable(R.drawable.bg_uzmobile_round));
                img3.setBackground(activity.getResources().getDrawable(R.drawable.bg_uzmobile_round));
                img4.setBackground(activity.getResources().getDrawable(R.drawable.bg_uzmobile_round));
                img5.setBackground(activity.getResources().getDrawable(R.drawable.bg_uzmobile_round));
                img6.setBackground(activity.getResources().getDrawable(R.drawable.bg_uzmobile_round));

                v1.setBackgroundColor(activity.getResources().getColor(R.color.uzmobile));
                v2.setBackgroundColor(activity.getResources().getColor(R.color.uzmobile));
                v3.setBackgroundColor(activity.getResources().getColor(R.color.uzmobile));
                v4.setBackgroundColor(activity.getResources().getColor(R.color.uzmobile));
                v5.setBackgroundColor(activity.getResources().getColor(R.color.uzmobile));
                v6.setBackgroundColor(activity.getResources().getColor(R.color.uzmobile));

                imgMobiuz.setImageResource(R.drawable.mobiuz_storke);
                imgUcell.setImageResource(R.drawable.ucell_stroke);
                imgBeeline.setImageResource(R.drawable.beeline_stroke);
                imgUzmobile.setImageResource(R.drawable.uzmobile_full);

                nav_header_image.setImageResource(R.drawable.uzmobile_full);
                nav_header_text.setText(R.string.uzmobile);
                nav_header_view.setBackgroundColor(activity.getResources().getColor(R.color.uzmobile));

                mainView.setBackgroundColor(activity.getResources().getColor(R.color.uzmobile));
                mainView2.setBackgroundColor(activity.getResources().getColor(R.color.uzmobileDark));

                bottomBackground.setBackgroundColor(activity.getResources().getColor(R.color.uzmobileDark));

                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.uzmobile));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.uzmobileDark));
                }

                bg2.setColor(activity.getResources().getColor(R.color.uzmobile));
                bgBtn.setColor(activity.getResources().getColor(R.color.uzmobile));
                // Only this numbered case calls activity.setTheme. The style affects views
                // inflated after this call, not the ones recolored above.
                activity.setTheme(R.style.uzmobileTheme);
                break;

            // This case has the same steps with the third palette. The first, second and fourth
            // images get outlined versions.
            case 3:
                utils.setTheme(3);

                img1.setBackground(activity.getResources().getDrawable(R.drawable.bg_beeline_round));
                img2.setBackground(activity.getResources().getDrawable(R.drawable.bg_beeline_round));
                img3.setBackground(activity.getResources().getDrawable(R.drawable.bg_beeline_round));
                img4.setBackground(activity.getResources().getDrawable(R.drawable.bg_beeline_round));
                img5.setBackground(activity.getResources().getDrawable(R.drawable.bg_beeline_round));
                img6.setBackground(activity.getResources().getDrawable(R.drawable.bg_beeline_round));

                v1.setBackgroundColor(activity.getResources().getColor(R.color.beeline));
                v2.setBackgroundColor(activity.getResources().getColor(R.color.beeline));
                v3.setBackgroundColor(activity.getResources().getColor(R.color.beeline));
                v4.setBackgroundColor(activity.getResources().getColor(R.color.beeline));
                v5.setBackgroundColor(activity.getResources().getColor(R.color.beeline));
                v6.setBackgroundColor(activity.getResources().getColor(R.color.beeline));

                imgMobiuz.setImageResource(R.drawable.mobiuz_storke);
                imgUcell.setImageResource(R.drawable.ucell_stroke);
                imgBeeline.setImageResource(R.drawable.beeline_full);
                imgUzmobile.setImageResource(R.drawable.uzmobile_storke);

                nav_header_image.setImageResource(R.drawable.beeline_full);
                nav_header_text.setText(R.string.beeline);
                nav_header_view.setBackgroundColor(activity.getResources().getColor(R.color.beeline));

                mainView.setBackgroundColor(activity.getResources().getColor(R.color.beeline));
                mainView2.setBackgroundColor(activity.getResources().getColor(R.color.beelineDark));

                bottomBackground.setBackgroundColor(activity.getResources().getColor(R.color.beelineDark));

                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.beeline));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.beelineDark));
                }

                bg2.setColor(activity.getResources().getColor(R.color.beeline));
                bgBtn.setColor(activity.getResources().getColor(R.color.beeline));
                break;

            // This case has the same steps with the fourth palette. Only the image with the
            // ucell_full resource is filled.
            case 4:
                utils.setTheme(4);

                img1.setBackground(activity.getResources().getDrawable(R.drawable.bg_ucell_round));
                img2.setBackground(activity.getResources().getDrawable(R.drawable.bg_ucell_round));
                img3.setBackground(activity.getResources().getDrawable(R.drawable.bg_ucell_round));
                img4.setBackground(activity.getResources().getDrawable(R.drawable.bg_ucell_round));
                img5.setBackground(activity.getResources().getDrawable(R.drawable.bg_ucell_round));
                img6.setBackground(activity.getResources().getDrawable(R.drawable.bg_ucell_round));

                v1.setBackgroundColor(activity.getResources().getColor(R.color.ucell));
                v2.setBackgroundColor(activity.getResources().getColor(R.color.ucell));
                v3.setBackgroundColor(activity.getResources().getColor(R.color.ucell));
                v4.setBackgroundColor(activity.getResources().getColor(R.color.ucell));
                v5.setBackgroundColor(activity.getResources().getColor(R.color.ucell));
                v6.setBackgroundColor(activity.getResources().getColor(R.color.ucell));

                imgMobiuz.setImageResource(R.drawable.mobiuz_storke);
                imgUcell.setImageResource(R.drawable.ucell_full);
                imgBeeline.setImageResource(R.drawable.beeline_stroke);
                imgUzmobile.setImageResource(R.drawable.uzmobile_storke);

                nav_header_image.setImageResource(R.drawable.ucell_full);
                nav_header_text.setText(R.string.ucell);
                nav_header_view.setBackgroundColor(activity.getResources().getColor(R.color.ucell));

                mainView.setBackgroundColor(activity.getResources().getColor(R.color.ucell));
                mainView2.setBackgroundColor(activity.getResources().getColor(R.color.ucellDark));

                bottomBackground.setBackgroundColor(activity.getResources().getColor(R.color.ucellDark));

                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.ucell));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.ucellDark));
                }

                bg2.setColor(activity.getResources().getColor(R.color.ucell));
                bgBtn.setColor(activity.getResources().getColor(R.color.ucell));
                break;

            // Values outside 1 to 4 do not call utils.setTheme, so the stored number stays as it
            // was. The lookups above still run, so missing views throw here too even though none
            // are touched.
            default:
                // Setting MobiUz's style
                activity.setTheme(R.style.mobiuzTheme);

                // Unlike the numbered cases, this branch also colors bg and bg3, leaving the
                // views, status bar and toolbar untouched.
                bg.setColor(activity.getResources().getColor(R.color.mobiuz));
                bg2.setColor(activity.getResources().getColor(R.color.mobiuz));
                bg3.setColor(activity.getResources().getColor(R.color.mobiuzDark));
                bgBtn.setColor(activity.getResources().getColor(R.color.mobiuz));
                break;
        }
    }

    // Methods to change theme of the layout
    public static void changeToTheme(Activity activity) {
        // A new Utils is built each call, reading the "shared_theme" file through this activity's
        // context.
        Utils utils = new Utils(activity);
        // loadTheme returns 1 when nothing has been saved, so a first launch takes the case 1 path
        // and setTheme then stores 1.
        int theme = utils.loadTheme();

        // Only 1 to 4 reach setTheme, and each branch passes the same number through. For a stored
        // 3, setTheme(activity, 3) rewrites 3 and applies the third palette. Any other stored
        // value changes nothing, so setTheme's default branch is never reached from here.
        if (theme == 1)
            setTheme(activity, 1);
        else if (theme == 2)
            setTheme(activity, 2);
        else if (theme == 3)
            setTheme(activity, 3);
        else if (theme == 4)
            setTheme(activity, 4);
    }
}

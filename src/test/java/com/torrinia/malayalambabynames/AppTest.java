/*
 * Robolectric tests that drive the app through its real screens. openHome starts MenuActivity from
 * the package's launcher intent, taps a letter button and builds Home from the intent the menu
 * fired, so every test also covers the letter hand-off. The helpers find, text and rows walk the
 * view tree by visible text and flatten each row of llNameBlock into a "|"-joined string, and most
 * assertions compare those strings. Tests that change the connectivity or package-manager shadows
 * do so before Home is opened or before the click under test.
 */
package com.torrinia.malayalambabynames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Its package manager, preferences and connectivity service are the objects the tests shadow
     * and inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app from its launcher entry and taps the letter on MenuActivity. */
    private ActivityController<Home> openHome(char letter) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
        GridLayout letters = menu.findViewById(R.id.glAlphabets);
        // The menu adds buttons A to Z in order, so the child index is the letter's offset, for
        // example 'K' gives index 10. This holds only while the grid contains nothing before those
        // buttons.
        letters.getChildAt(letter - 'A').performClick();
        assertTrue(menu.isFinishing());
        // getNextStartedActivity takes the intent the click started, which carries the chosen
        // letter. setup then runs Home through create, start and resume.
        return Robolectric.buildActivity(Home.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; buttons
     * and edit boxes are TextViews, so their labels match too. It returns null when nothing
     * matches, and tap then fails with NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(Home home, String text) {
        find(home.getWindow().getDecorView(), text).performClick();
    }

    /**
     * A TextView gives its text, and a group joins its children's non-empty texts with "|". Blank
     * or image-only views therefore drop out, and any other view gives an empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<String>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return String.join("|", texts);
    }

    /** Each row of llNameBlock as its texts joined by "|"; separators are left out. */
    private static List<String> rows(Home home) {
        List<String> rows = new ArrayList<String>();
        LinearLayout block = home.findViewById(R.id.llNameBlock);
        for (int i = 0; i < block.getChildCount(); i++) {
            String row = text(block.getChildAt(i));
            if (!row.isEmpty()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The shortlist column of the row whose name is given. */
    private static ViewGroup shortlistOf(Home home, String name) {
        // Climbs two parents from the name's TextView to its row, which assumes the name sits one
        // group below the row. The shortlist test reads child 0 of the returned column as the
        // image and child 1 as the label.
        View row = (View) find(home.findViewById(R.id.llNameBlock), name).getParent().getParent();
        return (ViewGroup) ((ViewGroup) row).getChildAt(1);
    }

    /**
     * Judging by the results below, spinner position 0 searches names and position 1 searches
     * meanings.
     */
    private void search(Home home, int searchBy, String key) {
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(searchBy);
        ((EditText) home.findViewById(R.id.searchEntry)).setText(key);
        tap(home, "Search");
    }

    @Test
    public void launcherOpensMenuAndALetterOpensHomeForIt() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
        Home home = openHome('K').get();
        assertEquals("Names Starting With K", ((TextView) home.findViewById(R.id.tvHeading)).getText().toString());
    }

    @Test
    public void homeListsTheLettersBoysNamesInTableOrder() {
        // Home opened on 'A' lists only the boys, in table order, with each unmarked row labelled
        // "Shortlist".
        assertEquals(Arrays.asList("Arjun|Bright, shining|Shortlist", "Aditya|The sun|Shortlist",
                "Abhijith|Victorious|Shortlist", "Anand|Joy, happiness|Shortlist"), rows(openHome('A').get()));
    }

    @Test
    public void genderRadiosSwitchTheListAndEmptyTheSearchBox() {
        ActivityController<Home> controller = openHome('A');
        Home home = controller.get();
        EditText searchEntry = home.findViewById(R.id.searchEntry);
        searchEntry.setText("sun");
        // Switching gender rebuilds the list and clears the text typed earlier.
        home.findViewById(R.id.rbGirl).performClick();
        assertEquals(Arrays.asList("Anjali|Offering with folded hands|Shortlist",
                "Aathira|A star, the Thiruvathira star|Shortlist", "Aparna|Goddess Parvati|Shortlist",
                "Amritha|Nectar of immortality|Shortlist"), rows(home));
        assertEquals("", searchEntry.getText().toString());
        home.findViewById(R.id.rbBoy).performClick();
        assertEquals("Arjun|Bright, shining|Shortlist", rows(home).get(0));
        // A turned screen must not leave Girl checked above the boys' list.
        home.findViewById(R.id.rbGirl).performClick();
        // Recreating Home must keep the checked radio and the list in agreement: either Boy is
        // checked with the boys listed, or Girl is checked without them.
        home = controller.recreate().get();
        assertEquals(((RadioButton) home.findViewById(R.id.rbBoy)).isChecked(),
                rows(home).get(0).startsWith("Arjun"));
    }

    @Test
    public void searchByNameOrMeaningFindsAnyGenderOrLetter() {
        Home home = openHome('A').get();
        // Padding and case are ignored, and results span both sexes and every letter, adding a Sex
        // column, even though Home was opened for 'A'.
        search(home, 0, "  sR ");
        assertEquals(Arrays.asList("Sreejith|Winner of prosperity|Boy|Shortlist",
                "Sreelakshmi|Goddess of wealth|Girl|Shortlist"), rows(home));
        search(home, 1, "Star");
        // "Star" finds lower-case "star" in two meanings, so meaning search also ignores case.
        assertEquals(Arrays.asList("Aathira|A star, the Thiruvathira star|Girl|Shortlist",
                "Swathi|A star|Girl|Shortlist"), rows(home));
        search(home, 1, "Sreejith");
        // A name typed into a meaning search matches nothing, and the notice appears as the only
        // row.
        assertEquals(Arrays.asList("No results found. Search something else."), rows(home));
        search(home, 0, " ");
        // A key of only whitespace lists every entry in the table.
        assertEquals(BabyNameDetails.getBabyNames().size(), rows(home).size());
    }

    @Test
    public void shortlistToggleIsStoredAndKeptAcrossRebuilds() {
        Home home = openHome('A').get();
        shortlistOf(home, "Aditya").performClick();
        shortlistOf(home, "Arjun").performClick();
        // The column is looked up again rather than reused, because a click may rebuild the rows.
        ViewGroup column = shortlistOf(home, "Aditya");
        assertEquals("Shortlisted", text(column.getChildAt(1)));
        assertEquals(R.drawable.pink_love, shadowOf(column.getChildAt(0).getBackground()).getCreatedFromResId());

        home.findViewById(R.id.rbGirl).performClick();
        // The mark survives a rebuild, which shows it is read back from storage rather than kept
        // on the old views.
        home.findViewById(R.id.rbBoy).performClick();
        assertEquals("Aditya|The sun|Shortlisted", rows(home).get(1));
        search(home, 0, "adi");
        // Search rows show the same shortlist state as the letter list.
        assertEquals(Arrays.asList("Aditya|The sun|Boy|Shortlisted"), rows(home));

        shortlistOf(home, "Aditya").performClick();
        column = shortlistOf(home, "Aditya");
        assertEquals("Shortlist", text(column.getChildAt(1)));
        assertEquals(R.drawable.blue_love, shadowOf(column.getChildAt(0).getBackground()).getCreatedFromResId());
        String stored = app.getSharedPreferences("_baby_names", Context.MODE_PRIVATE).getString("_shortList", "");
        // The shortlist is stored under "_shortList" as names joined by '#', so un-marking Aditya
        // must remove only that name and leave Arjun.
        List<String> shortlist = Arrays.asList(stored.split("#"));
        assertTrue(shortlist.contains("Arjun"));
        assertFalse(shortlist.contains("Aditya"));
    }

    @Test
    public void bannerOpensTheStoreForTheAppShownAndFallsBackToTheWebPage() {
        // The banners array and the packages list are parallel: banner i advertises package i.
        int[] banners = {R.drawable.ad_baby_phone, R.drawable.ad_word_connect, R.drawable.ad_water_sort,
                R.drawable.ad_word_search, R.drawable.ad_balloon_pop};
        List<String> packages = Arrays.asList("com.torrinia.BabyPhonePlus", "com.torrinia.wordkid",
                "com.torrinia.WaterSortPuzzle", "com.torrinia.wordsearch", "com.TorriNia.BalloonPop");
        Home home = openHome('A').get();
        ImageView banner = home.findViewById(R.id.ownBanner);
        // Finds which banner Home picked, so the test works whichever one is shown.
        int shown = shadowOf(banner.getDrawable()).getCreatedFromResId();
        String pkg = null;
        for (int i = 0; i < banners.length; i++) {
            if (banners[i] == shown) {
                pkg = packages.get(i);
            }
        }

        // With activity checking off, the store link is recorded as started even though nothing
        // handles it.
        banner.performClick();
        assertEquals("market://details?id=" + pkg, shadowOf(home).getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // Now startActivity throws ActivityNotFoundException for any intent without a resolver.
        // The store URI has none and the web URL has the registered browser, so Home must fall
        // back to the web page.
        shadowOf(app).checkActivities(true);
        banner.performClick();
        assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineHomeShowsOnlyTheNotice() {
        // A null active network makes the device look offline before Home is created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Home home = openHome('A').get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNetConnection).getVisibility());
        assertEquals("", ((TextView) home.findViewById(R.id.tvHeading)).getText().toString());
        // Offline, only the notice is shown, with no heading and no name rows.
        assertTrue(rows(home).isEmpty());
    }

    @Test
    public void backKeyAndMenuButtonReturnToTheMenu() {
        Home home = openHome('A').get();
        // The back key is sent as a full press, down then up, so the test passes whichever event
        // Home handles.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(MenuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A fresh Home, opened on another letter, checks the Menu button separately from the back
        // key.
        home = openHome('B').get();
        tap(home, "Menu");
        assertEquals(MenuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeRunsFullscreenAndImmersiveOnFocus() {
        ActivityController<Home> controller = openHome('A');
        Home home = controller.get();
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The immersive flags are only expected after Home gains window focus; the fullscreen
        // window flag is already set after setup.
        controller.windowFocusChanged(true);
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(immersive, home.getWindow().getDecorView().getSystemUiVisibility() & immersive);
    }
}

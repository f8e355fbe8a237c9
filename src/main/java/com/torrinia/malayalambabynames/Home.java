/*
 * Lists baby names for one starting letter and the chosen gender, searches all names by name or
 * meaning, and lets the user toggle names in a saved shortlist. onCreate reads the letter from the
 * launching intent and, only when a network is connected, builds the list, shows a random
 * promotional banner and fills the search-field spinner. showNames and search both clear
 * llNameBlock and add one row per name, each with a toggle that calls shortList. shortList
 * rewrites the '#'-joined names stored under key _shortList in the _baby_names preferences.
 * selectedGender and selectedAlphabet are the filter shared by these methods, and the static
 * banner arrays and chosen index are read later by OwnBannerClick.
 */
package com.torrinia.malayalambabynames;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Home extends AppCompatActivity {

    /**
     * Filter passed to BabyNameDetails.getBabyNames in showNames; the gender starts as Boy and
     * changes only in onGenderSelection.
     */
    String selectedGender= "Boy";
    String  selectedAlphabet= "A";
    /**
     * Parallel arrays: bannerImages[i] is shown and adLinkId[i] is opened for the same index
     * ownBannerRandomId, so both must keep the same length and order.
     */
    static String[] adLinkId;
    static int[] bannerImages;
    static int ownBannerRandomId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a selectedAlphabet string extra; it sets both the
        // heading and the letter filter.
        selectedAlphabet = extras.getString("selectedAlphabet");

        TextView txtNetConnection= findViewById(R.id.txtNetConnection);
        // Without a connection only the warning is shown and the list, banner and spinner are left
        // unset; search and OwnBannerClick rely on the state this else branch sets up.
        if(!isNetworkAvailable())
        {//Network not connected
            txtNetConnection.setVisibility(View.VISIBLE);
        }
        else
        {//Network connected
            txtNetConnection.setVisibility(View.GONE);
            TextView heading = findViewById(R.id.tvHeading);
            // Uppercased only for display; the filter keeps the letter as received.
            heading.setText("Names Starting With " + selectedAlphabet.toUpperCase());

            showNames();

            showOwnBanners();

            //Initializing spiner
            Spinner spinner = findViewById(R.id.spinner);
            // search compares the selected item against these exact labels, so renaming one
            // changes which branch runs.
            String[] arraySpinner = new String[] {"Name", "Meaning" };
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arraySpinner);
            spinner.setAdapter(adapter);
        }
    }


    /**
     * Only a button that ends up checked changes the gender, so any other click keeps the previous
     * value; the list is then rebuilt and the search box cleared so the rows match the new filter,
     * not an old query.
     */
    public void onGenderSelection(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rbBoy:
                if (checked)
                    selectedGender="Boy";
                break;
            case R.id.rbGirl:
                if (checked)
                    selectedGender="Girl";
                break;
        }

        showNames();
        EditText searchEntry=  findViewById(R.id.searchEntry);
        searchEntry.setText("");
    }

    public void showNames()
    {
        // The shortlist is read once per rebuild. An empty stored string splits into one empty
        // entry, so the first add saves #Anu, which later splits back to an empty entry and Anu;
        // matching still works because contains compares whole names.
        SharedPreferences prefs = getSharedPreferences("_baby_names", Context.MODE_PRIVATE);
        String sl = prefs.getString("_shortList","");
        String shortListEntries[] = sl.split("#");
        final List<String> shortListedNames = new ArrayList<String>(Arrays.asList(shortListEntries));

        LinearLayout llNameBlock = findViewById(R.id.llNameBlock);
        // Every call appends fresh rows, so the container is cleared first to keep rebuilds from
        // stacking.
        llNameBlock.removeAllViews();
        for (BabyName name: BabyNameDetails.getBabyNames(selectedGender, selectedAlphabet))
        {
            LinearLayout  llNameDetails = new LinearLayout(this);
            // Width 0 with weights 0.78 and 0.22 against llParent's weightSum 1.0 splits each row
            // by ratio, e.g. a 1000 px row gives 780 px of text and 220 px for the toggle.
            LinearLayout.LayoutParams details = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
            details.weight= 0.78f;
            llNameDetails.setLayoutParams(details);
            llNameDetails.setOrientation(LinearLayout.VERTICAL);

            TextView tvName = new TextView(this);
            tvName.setText(name.Name);
            tvName.setPadding(0,20,0,5);
            tvName.setTypeface(null, Typeface.BOLD);
            llNameDetails.addView(tvName);

            TextView tvMeaning = new TextView(this);
            tvMeaning.setText(name.Meaning);
            tvMeaning.setPadding(0,5,0,20);
            llNameDetails.addView(tvMeaning);

            LinearLayout  llShotList = new LinearLayout(this);
            LinearLayout.LayoutParams shotList = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
            shotList.weight= 0.22f;
            shotList.gravity = Gravity.CENTER;
            llShotList.setLayoutParams(shotList);
            llShotList.setOrientation(LinearLayout.VERTICAL);
            llShotList.setGravity(Gravity.CENTER);

            final ImageView ivShortList = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(75,75);
            ivShortList.setLayoutParams(lp);
            // Initial toggle look comes from the snapshot taken above, by exact, case-sensitive
            // name match; pink and Shortlisted mean present, blue and Shortlist mean absent.
            if(shortListedNames.contains(name.Name))
            {
                ivShortList.setBackgroundResource(R.drawable.pink_love);
            }
            else
            {
                ivShortList.setBackgroundResource(R.drawable.blue_love);
            }
            llShotList.addView(ivShortList);

            final TextView tvShortList = new TextView(this);
            if(shortListedNames.contains(name.Name))
            {
                tvShortList.setTextColor(Color.parseColor("#ff00e4"));
                tvShortList.setText("Shortlisted");
            }
            else
            {
                tvShortList.setTextColor(Color.parseColor("#2ba9f1"));
                tvShortList.setText("Shortlist");
            }

            tvShortList.setGravity(Gravity.CENTER);
            llShotList.addView(tvShortList);
            // The whole right column is the tap target; it passes this row's own views so only
            // they are restyled, without rebuilding the list.
            llShotList.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    shortList(ivShortList,tvShortList,name.Name);
                }
            });

            LinearLayout  llParent = new LinearLayout(this);
            llParent.setWeightSum(1.0f);
            llParent.setOrientation(LinearLayout.HORIZONTAL);
            llParent.addView(llNameDetails);
            llParent.addView(llShotList);
            llNameBlock.addView(llParent);


            // A 5 px grey view after each row serves as the divider.
            View view = new View(this);
            view.setBackgroundColor(Color.parseColor("#c0c0c0"));

            // Separator line between entries
            view.setMinimumHeight(5);
            llNameBlock.addView(view);
        }
    }

    /**
     * Searches every name, regardless of the current gender and letter, and rebuilds llNameBlock
     * with the matches, each row again carrying a shortlist toggle.
     */
    public void search(View v) {
        EditText searchEntry=  findViewById(R.id.searchEntry);
        // The key is trimmed, so a blank entry becomes empty and matches every name, since
        // contains of an empty string is always true.
        String searchKey = searchEntry.getText().toString().trim();

        Spinner spinner = findViewById(R.id.spinner);
        String searchBy = spinner.getSelectedItem().toString();

        SharedPreferences prefs = getSharedPreferences("_baby_names", Context.MODE_PRIVATE);
        String sl = prefs.getString("_shortList","");
        String shortListEntries[] = sl.split("#");
        final List<String> shortListedNames = new ArrayList<String>(Arrays.asList(shortListEntries));

        // Inverted flag: it stays true until any row is added, so true here means nothing matched.
        boolean nameFound = true;
        LinearLayout llNameBlock = findViewById(R.id.llNameBlock);
        llNameBlock.removeAllViews();
        // Uses the no-argument list, so selectedGender and selectedAlphabet play no part in search
        // results.
        for (BabyName name: BabyNameDetails.getBabyNames())
        {

            // Case-insensitive substring match, e.g. key anu matches Anusha and Manu.
            if(searchBy.equals("Name") && name.Name.toLowerCase().contains(searchKey.toLowerCase()))
            {
                nameFound=false;

                LinearLayout  llNameDetails = new LinearLayout(this);
                LinearLayout.LayoutParams details = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
                details.weight= 0.8f;
                llNameDetails.setLayoutParams(details);
                llNameDetails.setOrientation(LinearLayout.VERTICAL);

                TextView tvName = new TextView(this);
                tvName.setText(name.Name);
               tvName.setPadding(0,20,0,5);
                tvName.setTypeface(null, Typeface.BOLD);
                llNameDetails.addView(tvName);

                TextView tvMeaning = new TextView(this);
                tvMeaning.setText(name.Meaning);
                tvMeaning.setPadding(0,5,0,5);
                llNameDetails.addView(tvMeaning);

                // Search rows also show the sex line, which showNames leaves out, because results
                // here are not limited to one gender.
                TextView tvSex = new TextView(this);
                tvSex.setText(name.Sex);
                tvSex.setPadding(0,5,0,20);
                llNameDetails.addView(tvSex);

                LinearLayout  llShotList = new LinearLayout(this);
                LinearLayout.LayoutParams shotList = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
                shotList.weight= 0.2f;
                shotList.gravity = Gravity.CENTER;
                llShotList.setLayoutParams(shotList);
                llShotList.setOrientation(LinearLayout.VERTICAL);
                llShotList.setGravity(Gravity.CENTER);

                final ImageView ivShortList = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(75,75);
                ivShortList.setLayoutParams(lp);
                if(shortListedNames.contains(name.Name))
                {
                    ivShortList.setBackgroundResource(R.drawable.pink_love);
                }
                else
                {
                    ivShortList.setBackgroundResource(R.drawable.blue_love);
                }
                llShotList.addView(ivShortList);

                final TextView tvShortList = new TextView(this);
                if(shortListedNames.contains(name.Name))
                {
                    tvShortList.setTextColor(Color.parseColor("#ff00e4"));
                    tvShortList.setText("Shortlisted");
                }
                else
                {
                    tvShortList.setTextColor(Color.parseColor("#2ba9f1"));
                    tvShortList.setText("Shortlist");
                }

                tvShortList.setGravity(Gravity.CENTER);
                llShotList.addView(tvShortList);
                llShotList.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        shortList(ivShortList,tvShortList,name.Name);
                    }
                });

                LinearLayout  llParent = new LinearLayout(this);
                llParent.setWeightSum(1.0f);
                llParent.setOrientation(LinearLayout.HORIZONTAL);
                llParent.addView(llNameDetails);
                llParent.addView(llShotList);
                llNameBlock.addView(llParent);


                View view = new View(this);
                view.setBackgroundColor(Color.parseColor("#c0c0c0"));

                // Separator line between entries
                view.setMinimumHeight(5);
                llNameBlock.addView(view);
            }
            // A separate if, but searchBy holds only one label, so each name adds at most one row.
            if(searchBy.equals("Meaning") && name.Meaning.toLowerCase().contains(searchKey.toLowerCase()))
            {
                nameFound=false;

                LinearLayout  llNameDetails = new LinearLayout(this);
                LinearLayout.LayoutParams details = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
                details.weight= 0.78f;
                llNameDetails.setLayoutParams(details);
                llNameDetails.setOrientation(LinearLayout.VERTICAL);

                TextView tvName = new TextView(this);
                tvName.setText(name.Name);
                tvName.setPadding(0,20,0,5);
                tvName.setTypeface(null, Typeface.BOLD);
                llNameDetails.addView(tvName);

                TextView tvMeaning = new TextView(this);
                tvMeaning.setText(name.Meaning);
                tvMeaning.setPadding(0,5,0,5);
                llNameDetails.addView(tvMeaning);

                TextView tvSex = new TextView(this);
                tvSex.setText(name.Sex);
                tvSex.setPadding(0,5,0,20);
                llNameDetails.addView(tvSex);

                LinearLayout  llShotList = new LinearLayout(this);
                LinearLayout.LayoutParams shotList = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
                shotList.weight= 0.22f;
                shotList.gravity = Gravity.CENTER;
                llShotList.setLayoutParams(shotList);
                llShotList.setOrientation(LinearLayout.VERTICAL);
                llShotList.setGravity(Gravity.CENTER);

                final ImageView ivShortList = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(75,75);
                ivShortList.setLayoutParams(lp);
                if(shortListedNames.contains(name.Name))
                {
                    ivShortList.setBackgroundResource(R.drawable.pink_love);
                }
                else
                {
                    ivShortList.setBackgroundResource(R.drawable.blue_love);
                }
                llShotList.addView(ivShortList);

                final TextView tvShortList = new TextView(this);
                if(shortListedNames.contains(name.Name))
                {
                    tvShortList.setTextColor(Color.parseColor("#ff00e4"));
                    tvShortList.setText("Shortlisted");
                }
                else
                {
                    tvShortList.setTextColor(Color.parseColor("#2ba9f1"));
                    tvShortList.setText("Shortlist");
                }

                tvShortList.setGravity(Gravity.CENTER);
                llShotList.addView(tvShortList);
                llShotList.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        shortList(ivShortList,tvShortList,name.Name);
                    }
                });

                LinearLayout  llParent = new LinearLayout(this);
                llParent.setWeightSum(1.0f);
                llParent.setOrientation(LinearLayout.HORIZONTAL);
                llParent.addView(llNameDetails);
                llParent.addView(llShotList);
                llNameBlock.addView(llParent);


                View view = new View(this);
                view.setBackgroundColor(Color.parseColor("#c0c0c0"));

                // Separator line between entries
                view.setMinimumHeight(5);
                llNameBlock.addView(view);
            }

        }
        // Shown in place of rows when neither branch matched anything.
        if(nameFound)
        {
            TextView tvName = new TextView(this);
            tvName.setText("No results found. Search something else.");
            tvName.setPadding(0,20,0,5);
            tvName.setTypeface(null, Typeface.BOLD);
            llNameBlock.addView(tvName);
        }
    }

    /**
     * Toggles one name in the stored shortlist and restyles the given row views to match.
     * Preferences are re-read on each tap rather than reusing the snapshot from the list build, so
     * toggles made on other rows since then are kept.
     */
    public void shortList(ImageView ivShortList, TextView tvShortList, String name)
    {
        SharedPreferences prefs = getSharedPreferences("_baby_names", Context.MODE_PRIVATE);
        String sl = prefs.getString("_shortList","");
        String shortListEntries[] = sl.split("#");
        final List<String> shortListedNames = new ArrayList<String>(Arrays.asList(shortListEntries));

        // indexOf finds only the first match, so a name stored twice loses one copy per tap.
        if((shortListedNames.indexOf(name))>=0)
        {//Remove from shortlist
            shortListedNames.remove(shortListedNames.indexOf(name));
            ivShortList.setBackgroundResource(R.drawable.blue_love);
            tvShortList.setTextColor(Color.parseColor("#2ba9f1"));
            tvShortList.setText("Shortlist");
        }
        else
        {//Add to shortlist
            // New names go at the end, keeping the stored order the order in which names were
            // added.
            shortListedNames.add(name);
            ivShortList.setBackgroundResource(R.drawable.pink_love);
            tvShortList.setTextColor(Color.parseColor("#ff00e4"));
            tvShortList.setText("Shortlisted");
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next read in this process sees the new list.
        String newSl = TextUtils.join("#" ,shortListedNames);
        SharedPreferences.Editor edtr = prefs.edit();
        edtr.putString("_shortList", newSl);
        edtr.apply();
    }

    /**
     * Picks a random index in [0, length), 0 to 4 for the five entries, and shows that image; the
     * arrays are rebuilt on every call.
     */
    private void showOwnBanners() {
        bannerImages = new int[]{R.drawable.ad_baby_phone, R.drawable.ad_word_connect,
                R.drawable.ad_water_sort, R.drawable.ad_word_search, R.drawable.ad_balloon_pop};
        adLinkId = new String[]{"com.torrinia.BabyPhonePlus", "com.torrinia.wordkid",
                "com.torrinia.WaterSortPuzzle", "com.torrinia.wordsearch", "com.TorriNia.BalloonPop"};

        Random rand = new Random();
        ownBannerRandomId = rand.nextInt(bannerImages.length);

        ImageView ownBanner = findViewById(R.id.ownBanner);
        ownBanner.setImageResource(bannerImages[ownBannerRandomId]);
    }
    /**
     * Opens the store page for the banner chosen in showOwnBanners, first through the market
     * scheme and, when no app handles it, through the web store URL.
     */
    public void OwnBannerClick(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adLinkId[ownBannerRandomId])));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + adLinkId[ownBannerRandomId])));
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as
     * disconnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the menu screen instead of the default back behaviour.
        GoToMenu(getWindow().getDecorView());
    }
    public void GoToMenu(View view) {
        // finish drops this screen so the menu is not stacked on top of it.
        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window gains focus so the bars are hidden again after focus
        // returns.
        if (hasFocus) {
            hideSystemUI();
        }
    }
    private void hideSystemUI() {
        // The layout flags keep content sized as if the bars were gone so it does not jump, and
        // IMMERSIVE keeps the bars hidden until the user swipes from an edge.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // Hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void showSystemUI() {
        // Keeps only the layout flags, so the bars reappear while content stays laid out full
        // screen behind them.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}

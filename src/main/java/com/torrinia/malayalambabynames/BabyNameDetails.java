/*
 * Builds the app's name list from a fixed in-memory table of string rows, turning each row into a
 * new BabyName on every call. The filtered look-up first builds that full list, then keeps the
 * entries whose sex matches exactly and whose Name starts with the given text, ignoring case. The
 * only shared state is the constant table, so every call returns a new list of new objects and
 * table order decides the order callers see.
 */
package com.torrinia.malayalambabynames;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's names table and its look-ups. Each row is Name, Language (the name's origin), Sex
 * ("Boy" or "Girl") and Meaning.
 */
public class BabyNameDetails {

    /**
     * Cells are read by position 0 to 3, so every row needs at least four cells. The Sex cell is
     * compared with equals, so it must match the caller's text exactly, including case.
     */
    private static final String[][] NAMES = {
            {"Arjun", "Sanskrit", "Boy", "Bright, shining"},
            {"Aditya", "Sanskrit", "Boy", "The sun"},
            {"Abhijith", "Sanskrit", "Boy", "Victorious"},
            {"Anand", "Sanskrit", "Boy", "Joy, happiness"},
            {"Anjali", "Sanskrit", "Girl", "Offering with folded hands"},
            {"Aathira", "Malayalam", "Girl", "A star, the Thiruvathira star"},
            {"Aparna", "Sanskrit", "Girl", "Goddess Parvati"},
            {"Amritha", "Sanskrit", "Girl", "Nectar of immortality"},
            {"Devan", "Malayalam", "Boy", "God"},
            {"Dhanush", "Sanskrit", "Boy", "Bow"},
            {"Dileep", "Sanskrit", "Boy", "A king"},
            {"Devika", "Sanskrit", "Girl", "Little goddess"},
            {"Divya", "Sanskrit", "Girl", "Divine light"},
            {"Deepa", "Sanskrit", "Girl", "Lamp, light"},
            {"Kiran", "Sanskrit", "Boy", "Ray of light"},
            {"Karthik", "Sanskrit", "Boy", "Courageous, Lord Murugan"},
            {"Krishnan", "Malayalam", "Boy", "Dark, Lord Krishna"},
            {"Kavya", "Sanskrit", "Girl", "Poem"},
            {"Keerthana", "Sanskrit", "Girl", "Song of praise"},
            {"Kalyani", "Sanskrit", "Girl", "Auspicious, Goddess Parvati"},
            {"Manu", "Sanskrit", "Boy", "Wise one"},
            {"Mohan", "Sanskrit", "Boy", "Charming, Lord Krishna"},
            {"Mahesh", "Sanskrit", "Boy", "Great lord, Lord Shiva"},
            {"Meera", "Sanskrit", "Girl", "Devotee of Lord Krishna"},
            {"Malavika", "Sanskrit", "Girl", "Princess of Malwa"},
            {"Maya", "Sanskrit", "Girl", "Illusion"},
            {"Sanjay", "Sanskrit", "Boy", "Victorious"},
            {"Surya", "Sanskrit", "Boy", "The sun"},
            {"Sreejith", "Malayalam", "Boy", "Winner of prosperity"},
            {"Sneha", "Sanskrit", "Girl", "Love, affection"},
            {"Swathi", "Sanskrit", "Girl", "A star"},
            {"Sreelakshmi", "Malayalam", "Girl", "Goddess of wealth"},
    };

    /**
     * Every entry, of any gender or letter, in table order.
     */
    public static List<BabyName> getBabyNames() {
        // The list and its objects are created fresh, so a caller can change or sort the result
        // without affecting the table or other callers.
        List<BabyName> names = new ArrayList<BabyName>();
        for (String[] row : NAMES) {
            BabyName name = new BabyName();
            name.Name = row[0];
            name.Language = row[1];
            name.Sex = row[2];
            name.Meaning = row[3];
            names.add(name);
        }
        return names;
    }

    /**
     * The entries of that sex whose Name begins with the letter, ignoring case, in table order.
     */
    public static List<BabyName> getBabyNames(String sex, String alphabet) {
        List<BabyName> names = new ArrayList<BabyName>();
        // Filtering the unfiltered list keeps table order, at the cost of building every entry
        // even when few match.
        for (BabyName name : getBabyNames()) {
            // The prefix length is the whole of alphabet: "k" keeps Kavya, and "Kr" among boys
            // keeps only Krishnan. An empty alphabet matches every name of that sex, a prefix
            // longer than the Name does not match, and a null alphabet throws
            // NullPointerException.
            if (name.Sex.equals(sex) && name.Name.regionMatches(true, 0, alphabet, 0, alphabet.length())) {
                names.add(name);
            }
        }
        return names;
    }
}

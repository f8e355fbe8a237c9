/*
 * Checks the filtered look-up: results keep only one sex, match the first letter whatever its
 * case, and keep table order. names reduces the results to Name strings so whole lists can be
 * compared.
 */
package com.torrinia.malayalambabynames;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BabyNameDetailsTest {

    private static List<String> names(String sex, String alphabet) {
        List<String> names = new ArrayList<String>();
        for (BabyName name : BabyNameDetails.getBabyNames(sex, alphabet)) {
            names.add(name.Name);
        }
        return names;
    }

    @Test
    public void lookUpKeepsOneSexAndTheFirstLetterInAnyCase() {
        assertEquals(Arrays.asList("Kavya", "Keerthana", "Kalyani"), names("Girl", "k"));
        assertEquals(Arrays.asList("Kiran", "Karthik", "Krishnan"), names("Boy", "K"));
        // Kiran and Arjun hold an "r", but neither starts with it.
        assertEquals(Arrays.asList(), names("Boy", "r"));
    }
}

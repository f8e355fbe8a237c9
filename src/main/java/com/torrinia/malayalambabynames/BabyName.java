/*
 * Plain holder for one name entry, whose public fields Home reads directly.
 */
package com.torrinia.malayalambabynames;

public class BabyName {
    public String Name;
    public  String  Language;
    public String  Sex;
    public String Meaning;

    public String getName() {
        return Name;
    }
}

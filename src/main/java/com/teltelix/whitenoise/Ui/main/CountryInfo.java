/*
 * Holds a display name and a drawable resource id for one language choice, and toString returns
 * the name, which is the text the language spinner's selected item is read as.
 */
package com.teltelix.whitenoise.Ui.main;

public class CountryInfo {

    private String countryName;
    private int countryFlag;


    public CountryInfo(String cName , int flagImage) {
        countryName = cName;
        countryFlag = flagImage;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCountryFlag() {
        return countryFlag;
    }


    @Override
    public String toString() {
        return countryName;
    }
}

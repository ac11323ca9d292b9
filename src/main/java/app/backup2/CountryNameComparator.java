/*
 * Orders Country objects by the longest string in each one's languages, comparing the two winners
 * with String.compareTo; any argument that is not a Country fails with ClassCastException.
 */
package app.backup2;

import de.pridalin.faxdelib.model.Country;

import java.util.Comparator;
import java.util.List;

public final class CountryNameComparator implements Comparator {
    public static final CountryNameComparator INSTANCE = new CountryNameComparator();

    @Override
    public final int compare(Object first, Object second) {
        Country country = (Country) first;
        Country otherCountry = (Country) second;
        // Read but not used for the comparison.
        List<String> prefixes = PhoneNumberUtils.prefixesWithoutTrunk;
        String otherLongest = "";
        String longest = "";
        // Strict greater-than keeps the first of several equally long entries in iteration order;
        // a country with no languages compares as the empty string, so it sorts before any country
        // that has one.
        for (String language : country.languages) {
            if (language.length() > longest.length()) {
                longest = language;
            }
        }

        for (String language : otherCountry.languages) {
            if (language.length() > otherLongest.length()) {
                otherLongest = language;
            }
        }

        return longest.compareTo(otherLongest);
    }
}

/*
 * Static helpers for phone numbers. They clean input and turn local or 00-prefixed numbers into
 * +-prefixed form. They also find the matching Country in a list by the prefix strings in its
 * languages list, and remove that prefix again. findCountry and stripCountryPrefix record the
 * matched prefix as the country's primaryLanguage, so they change the Country objects passed in.
 */
package app.backup2;

import common.util.CommonUtils;

import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.CountryList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhoneNumberUtils {
    /**
     * Prefixes after which normalizeNumber keeps a leading 0 instead of dropping it.
     */
    public static List<String> prefixesWithoutTrunk;

    static {
        prefixesWithoutTrunk = new ArrayList<>(Arrays.asList("+39", "+378"));
    }

    /**
     * Keeps digits and plus signs only; e.g. "+49 (30) 123-4" becomes "+49301234".
     */
    public static String stripNonDigits(String src) {
        return src.replaceAll("[^\\d\\+]+", "");
    }

    public static Country findCountry(String number, List<Country> countries) {
        if (number == null || number.trim().length() < 1 || countries == null) {
            return null;
        }

        String normalizedNumber = number.trim();
        int maxPrefixSize = 7;

        ArrayList<Country> sameGroups = new ArrayList<>();
        // Collects candidates for each prefix of 2 to 7 characters that is shorter than the whole
        // number, so a country can appear more than once. E.g. "+4930" tries "+4", "+49" and
        // "+493".
        for (int i = 2; i < normalizedNumber.length() && i <= maxPrefixSize; i++) {
            String code = normalizedNumber.substring(0, i);
            sameGroups.addAll(CountryList.filterByLanguage(code, countries));
        }

        boolean found = false;
        Country result = null;

        if (sameGroups.size() > 0) {
            // After sorting by CountryNameComparator, the first country with any prefix matching
            // the number wins, not the longest match.
            Collections.sort(sameGroups, CountryNameComparator.INSTANCE);

            for (Country g : sameGroups) {
                for (String language : g.languages) {
                    if (CommonUtils.startsWith(normalizedNumber, language)) {
                        g.primaryLanguage = language;
                        result = g;
                        found = true;
                        break;
                    }
                }

                if (found) break;
            }
        }

        return result;
    }

    /**
     * Examples with pr "+49": "0049301" and "0301" both become "+49301". With pr "+39", "0612"
     * becomes "+390612". Numbers already starting with + are only trimmed, and with pr null a
     * leading 0 is just dropped.
     */
    public static String normalizeNumber(String number, String pr) {
        number = number.trim();
        if (!CommonUtils.startsWith(number, "+")) {
            if (CommonUtils.startsWith(number, "00")) {
                number = "+" + number.substring(2);
            } else {
                if ((pr == null || !prefixesWithoutTrunk.contains(pr)) && CommonUtils.startsWith(number, "0")) {
                    number = number.substring(1);
                }
                if (pr != null) {
                    number = pr + number;
                }
            }
        }
        return number;
    }

    /**
     * Removes the first of the country's prefixes that the number starts with and makes it the
     * primary one; a null country or no match returns the number unchanged.
     */
    public static String stripCountryPrefix(String number, Country country) {
        if (country != null) {
            for (String language : country.languages) {
                if (CommonUtils.startsWith(number, language)) {
                    if (!country.getPrimaryLanguage().equals(language)) {
                        country.primaryLanguage = language;
                    }

                    number = number.substring(language.length());
                    break;
                }
            }
        }
        return number;
    }
}

/*
 * Turns the string records delivered by a Single into GeoNumber entries held in the presenter's
 * geoNumbers list, which is cleared and refilled in place on success. Each record is split into
 * quoted fields to build an area code, a caption and a full number. For mobile-payment accounts
 * the record's country code is matched against the application's voxbone country list to set
 * proofNeeded. After parsing, success signals the application ready, and both success and error
 * finish the presenter's request only while its fetching flag is set.
 */
package app.account;

import app.startup.FaxApplication;

import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.GeoCountry;
import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.faxdelib.model.PaymentType;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import common.util.CommonUtils;

public class GeoNumberObserver implements SingleObserver<List<String>> {

    public final UserAccount presenter;

    public GeoNumberObserver(UserAccount presenter) {
        this.presenter = presenter;
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel the request.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(List<String> value) {

        // Reusing the existing list keeps every other holder of presenter.geoNumbers pointing at
        // the refreshed contents.
        ArrayList<GeoNumber> list = presenter.geoNumbers;

        // Create new list if null, otherwise clear it.
        if (list == null) {
            list = new ArrayList<>();
            presenter.geoNumbers = list;
        } else {
            list.clear();
        }

        boolean isMobile = presenter.paymentType == PaymentType.MOBILE;

        List<GeoCountry> countries = null;

        if (isMobile) {
            countries = ((FaxApplication) presenter.context)
                    .voxboneCountries;
        }

        for (String entry : value) {

            // Example: the record "49","30","123456","7","x","4930123456" splits into six fields,
            // with a leading quote left on the first field and a trailing quote on the last; a
            // record with fewer than six fields is skipped.
            String[] entries = entry.split("\",\"");

            if (entries.length > 5) {

                // separate entries
                String country = entries[0].trim().substring(1);
                String prefix = entries[1].trim();

                // get number entry
                String number = entries[2].trim();

                // get extension
                String extension = entries[3].trim();

                // create caption
                String caption = "+" + country + " (" + prefix + ") " + number;

                // With the example fields the caption is "+49 (30) 123456-7"; an empty extension
                // leaves "+49 (30) 123456".
                if (extension.length() > 0) {
                    caption = caption + "-" + extension;
                }

                CommonUtils.processText(entries[4]
                        .trim());

                String receiver = entries[5].trim();

                // Drops the final character, which for the last field of a record is the closing
                // quote, leaving 4930123456 in the example.
                if (receiver.lastIndexOf("\"") > -1) {
                    receiver = receiver.substring(0, receiver.length() - 1);
                }

                // add entry
                GeoNumber geoNumber = new GeoNumber();

                // area code
                geoNumber.areaCode = prefix;

                // caption
                geoNumber.label = caption;

                // full number
                geoNumber.number = receiver;

                geoNumber.verified = true;

                // set country id
                boolean found = false;

                // proofNeeded is set only for mobile payment with a matched country; otherwise it
                // keeps the GeoNumber default.
                if (isMobile && countries != null) {

                    for (GeoCountry country2 : countries) {

                        if (found) {
                            break;
                        }

                        // look up the country to compare its dialing codes
                        Country c = FaxApplication.instance.countries.findByCode(country2.name);

                        if (c != null) {
                            List<String> codes = c.languages;

                            // The first entry equal, ignoring case, to "+" plus the record's
                            // country (e.g. "+49") wins, and the found flag then also stops the
                            // outer loop.
                            for (String code : codes) {
                                if (code.equalsIgnoreCase("+" + country)) {
                                    found = true;
                                    geoNumber.proofNeeded = country2.available;
                                    break;
                                }
                            }
                        }
                    }
                }

                list.add(geoNumber);
            }
        }

        FaxApplication.instance.onReady();

        FaxApplication.instance.getApplicationContext();

        if (presenter.fetching) {
            UserAccount.finishRequest(presenter);
        }
    }

    @Override
    public void onError(Throwable error) {
        // On error the list keeps whatever entries it held before.
        if (presenter.fetching) {
            UserAccount.finishRequest(presenter);
        }
    }
}

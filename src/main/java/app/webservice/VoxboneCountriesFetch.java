/*
 * Fetches the country list for a language and region from a fixed versioned path, appending
 * apiHost, and lets CountriesCallback emit the result.
 */
package app.webservice;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class VoxboneCountriesFetch implements SingleOnSubscribe {

    public final RetrofitClient service;
    public final String lang;
    public final String region;

    public VoxboneCountriesFetch(RetrofitClient service, String lang, String region) {
        this.service = service;
        this.lang = lang;
        this.region = region;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // Segments are joined as language, region, then host; e.g. lang "de" and region "DE" give
        // "v1/all-voxbone-countries/de/DE/" followed by apiHost.
        String url = "v1/all-voxbone-countries/" + lang + "/" + region + "/" + RetrofitClient.apiHost;
        service.api.fetchVersion(url).enqueue(new CountriesCallback(service, emitter));
    }
}

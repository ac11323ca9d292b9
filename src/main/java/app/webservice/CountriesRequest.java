package app.webservice;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Fetches the list of countries (with their supported order types and phone codes) in the given
 * language; CountriesFetchCallback parses the reply.
 */
public final class CountriesRequest implements SingleOnSubscribe {

    public final RetrofitClient service;
    public final String language;

    public CountriesRequest(RetrofitClient service, String language) {
        this.service = service;
        this.language = language;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        String url = "v1/all-countries/" + language + "/" + RetrofitClient.apiHost;
        service.api.fetchDocument(url).enqueue(new CountriesFetchCallback(service, emitter));
    }
}

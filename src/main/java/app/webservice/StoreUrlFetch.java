/*
 * Fetches store product information through the Retrofit API and hands the response to
 * ProductsFetchCallback, which completes the emitter.
 */
package app.webservice;

import de.pridalin.faxdelib.utils.SecurityUtils;
import app.startup.FaxApplication;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import support.SoapPropertyHelper;

public final class StoreUrlFetch implements SingleOnSubscribe {

    public final RetrofitClient service;

    public StoreUrlFetch(RetrofitClient service) {
        this.service = service;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // The decoded base path is followed by the app package name and a slash, then passed to
        // SoapPropertyHelper.concat along with RetrofitClient.apiHost and the query "?store=1".
        String url = SoapPropertyHelper.concat(new StringBuilder().append(SecurityUtils.instance.xorDecode(""))
                .append(FaxApplication.packageName).append("/"), RetrofitClient.apiHost, "?store=1");
        service.api.fetchInfo(url).enqueue(new ProductsFetchCallback(service, emitter));
    }
}

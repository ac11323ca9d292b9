/*
 * Reduces the per-permission codes to one outcome. The maximum starts at -1, so an empty list, or
 * one holding only -1 codes, succeeds with Ignore.Get. Any higher maximum fails with
 * PermissionDeniedException carrying that code.
 */
package app.imagepicker.task;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import androidx.annotation.NonNull;

import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.Ignore;
import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.PermissionDeniedException;

import java.util.List;

public class PermissionCheckMapper implements Function<List<Integer>, Single<Ignore>> {

    public PermissionCheckMapper(PermissionRequestTask requestTask) { }

    @Override
    public Single<Ignore> apply(@NonNull List<Integer> codes) throws Exception {
        int max = -1;

        for (int code : codes) {
            // Example: the codes -1, 2 and 3 give a maximum of 3, so the error carries 3.
            if (code > max) {
                max = code;
            }
        }

        // -1 means every permission was granted
        if (max == -1) {
            return Single.just(Ignore.Get);
        }

        return Single.error(new PermissionDeniedException(max));
    }
}

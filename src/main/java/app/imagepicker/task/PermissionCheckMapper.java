package app.imagepicker.task;

import androidx.annotation.NonNull;

import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.Ignore;
import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.PermissionDeniedException;

import java.util.List;

public class PermissionCheckMapper implements f.c.s.e_2<List<Integer>, f.c.n_2<Ignore>> {

    public PermissionCheckMapper(PermissionRequestTask requestTask) { }

    @Override
    public f.c.n_2<Ignore> apply(@NonNull List<Integer> codes) throws Exception {
        // Starting at -1, an empty list or an all -1 list yields Ignore.Get. Otherwise the largest
        // code wins, e.g. [-1, 3, 2] reports 3.
        int max = -1;

        for (int code : codes) {
            if (code > max) {
                max = code;
            }
        }

        // -1 means every permission was granted
        if (max == -1) {
            return f.c.n_2.f(Ignore.Get);
        }

        // Only the highest code is carried into PermissionDeniedException.
        f.c.t.b.a.h_2 errorSupplier = new f.c.t.b.a.h_2<>(new PermissionDeniedException(max));
        return new f.c.t.e.d.c_2<Ignore>(errorSupplier);
    }
}

package app.imagepicker.task;

import androidx.annotation.NonNull;

/**
 * Maps a permission result to a code: -1 when granted, otherwise 2 or 3.
 */
public class PermissionResultMapper implements f.c.s.e_2<d.o.a.a, f.c.h_2<Integer>> {

    public PermissionResultMapper(PermissionRequestTask requestTask) { }

    @Override
    public f.c.h_2<Integer> apply(@NonNull d.o.a.a permission) throws Exception {

        // b is tested before c, so b alone decides the -1 result. Because PermissionCheckMapper
        // takes the maximum, a 3 outranks a 2.
        if (permission.b) {
            return f.c.h_2.l(Integer.valueOf(-1));

        } else if (permission.c) {
            return f.c.h_2.l(Integer.valueOf(2));

        } else {
            return f.c.h_2.l(Integer.valueOf(3));
        }
    }
}

/*
 * Casts the collected permission codes to List<Integer> without checking the elements. A wrong
 * element type fails only when a value is read.
 */
package app.imagepicker.task;

import io.reactivex.functions.Function;

import androidx.annotation.NonNull;

import java.util.List;

public class ListCastMapper implements Function<Object, List<Integer>> {

    public ListCastMapper(PermissionRequestTask requestTask) { }

    @Override
    public List<Integer> apply(@NonNull Object o) throws Exception {
        @SuppressWarnings("unchecked")
        List<Integer> permissions = (List<Integer>) o;
        return permissions;
    }
}

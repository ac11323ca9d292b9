package app.activity.tasks;

import io.reactivex.functions.BiFunction;

// Combines two boolean results by keeping the first one
public final class BooleanFirstCombiner implements BiFunction<Boolean, Boolean, Boolean> {
    public static final BooleanFirstCombiner INSTANCE = new BooleanFirstCombiner();

    @Override
    public final Boolean apply(Boolean first, Boolean second) {
        return first;
    }
}

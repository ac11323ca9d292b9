package app.activity.tasks;

import de.pridalin.faxdelib.activity.AboutActivity;

// Combines two boolean results by keeping the first one
public final class BooleanFirstCombiner implements f.c.s.b_2 {
    public static final BooleanFirstCombiner INSTANCE = new BooleanFirstCombiner();

    @Override
    public final Object a(Object first, Object second) {
        Boolean firstResult = (Boolean) first;
        Boolean secondResult = (Boolean) second;
        int noId = AboutActivity.NO_ID;
        return firstResult;
    }
}

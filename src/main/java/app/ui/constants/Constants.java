/*
 * Holds shared constants: a login key decoded at class load through the library's SecurityUtils,
 * and a mutable list of keys.
 */
package app.ui.constants;

import de.pridalin.faxdelib.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Constants {

    public static final String LOGIN_KEY_0003 = SecurityUtils.instance.xorDecode("");

    public static final List<String> KEYS = new ArrayList<>(Arrays.asList("", ""));

}

/*
 * A mutable record that pairs a text and a numeric code with an enabled flag.
 */
package app.account;

public class ConfigEntry {

	public boolean enabled;
	public String text;
	public int code;

	public ConfigEntry(String text, int code, boolean enabled) {
		this.text = text;
		this.code = code;
		this.enabled = enabled;
	}

}

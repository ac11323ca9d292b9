/*
 * A marker interface with no members, used as the type of PaparazzoConfig's provider.
 */
package app.imagepicker.config.provider;

public interface FileProvider {
}

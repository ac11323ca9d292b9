/*
 * The provider PaparazzoConfig installs by default. It declares no members.
 */
package app.imagepicker.config.provider;

public class DefaultFileProvider implements FileProvider {
}

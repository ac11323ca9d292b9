/*
 * Implements FileProvider with no members or behaviour of its own.
 */
package app.imagepicker.config.provider;

public class GalleryFileProvider implements FileProvider {
}

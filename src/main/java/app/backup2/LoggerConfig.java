/*
 * Empty configuration type taken by both log formatter constructors, which ignore it.
 */
package app.backup2;

public class LoggerConfig {
}

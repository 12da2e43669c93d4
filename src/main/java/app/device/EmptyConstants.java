/*
 * A final class that declares no members and holds no constants.
 */
package app.device;

public final class EmptyConstants {
}

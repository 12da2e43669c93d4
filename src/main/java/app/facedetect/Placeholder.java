/*
 * Empty final class with no members, state or behaviour.
 */
package app.facedetect;

public final class Placeholder {}

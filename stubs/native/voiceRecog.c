/*
 * Stand-in for libvoiceRecog, the native half of the sound-wave Wi-Fi setup library (not served
 * here). WiFiSoundActivity and GidWiFiSoundActivity load it when their class is first used; the
 * tones themselves are made by the voice.* stand-in in Java, so the app calls none of its
 * functions. Built for this machine by the pom (cc -shared) and found through java.library.path.
 */

/* JNI_OnLoad: the library needs JNI 1.6 (JNI_VERSION_1_6), as the one it stands in for. */
int JNI_OnLoad(void *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return 0x00010006;
}

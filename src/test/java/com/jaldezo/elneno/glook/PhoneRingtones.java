package com.jaldezo.elneno.glook;

import android.content.Context;
import android.media.Ringtone;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's ringtones: a sound the app names (its raw resources: shutter, ring, alarm) is a
 * ringtone it can play, where Robolectric's RingtoneManager finds none and gives null; the live
 * view plays the shutter sound on a thread of its own after each snapshot.
 */
@Implements(android.media.RingtoneManager.class)
public class PhoneRingtones {
    @Implementation
    protected static Ringtone getRingtone(Context context, Uri uri) {
        return new Ringtone(context, true);
    }
}

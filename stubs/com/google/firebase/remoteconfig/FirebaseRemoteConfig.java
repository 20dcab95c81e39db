package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config, which is not served here: it takes the app's defaults
 * and fetches nothing, since no Firebase project is reachable.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDefaults(int resourceId) {
    }
}

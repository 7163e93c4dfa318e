// Stand-in for Firebase app init (FirebaseApp.initializeApp).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        // Always gives an app in this stub, while Firebase returns null when no options are found
        // in the resources.
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}

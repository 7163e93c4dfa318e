// Stand-in for Firebase app init (FirebaseApp.initializeApp, obfuscated as b_2.a).
package com.google.firebase;

import android.content.Context;

public class b_2 {
    private static b_2 instance;

    public static b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }
}

// Stand-in for OneSignal (obfuscated): ac.a(context) is startInit, Builder.a() is init; does nothing.
package com.onesignal;

import android.content.Context;

public class ac {
    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        public void a() {
        }
    }
}

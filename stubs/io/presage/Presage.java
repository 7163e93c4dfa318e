// Stand-in for the Presage SDK: no ads, adToServe reports onAdNotAvailable at once.
package io.presage;

import android.content.Context;

public class Presage {
    private static Presage instance;

    public static Presage getInstance() {
        if (instance == null) {
            instance = new Presage();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void start() {
    }

    public void adToServe(IADHandler handler) {
        handler.onAdNotAvailable();
    }
}

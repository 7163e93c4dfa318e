// Stand-in for the OneAudience SDK; init does nothing.
package com.oneaudience.sdk;

import android.content.Context;

public class OneAudience {
    public static void init(Context context, String appKey) {
    }
}

// Stand-in for Fabric (obfuscated as c_2): c_2.a(context, kits) is Fabric.with; does nothing.
package io.a.a.a;

import android.content.Context;

public class c_2 {
    public static void a(Context context, i... kits) {
    }
}

// Stand-in for the Crashlytics kit (obfuscated as com.a.a.a_2); does nothing.
package com.a.a;

import io.a.a.a.i;

public class a_2 extends i {
}

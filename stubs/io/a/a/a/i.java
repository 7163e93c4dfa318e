// Stand-in for Fabric's kit base class (obfuscated as io.a.a.a.i).
package io.a.a.a;

public abstract class i {
}

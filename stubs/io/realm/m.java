// Stand-in for Realm: accessor interface PlaylistRecord implements.
package io.realm;

public interface m {
    String a();

    void a(String title);

    String b();

    void b(String duration);

    void c(String thumbnail);

    String e();

    String f();
}

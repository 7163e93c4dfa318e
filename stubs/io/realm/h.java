// Stand-in for Realm: accessor interface FavoriteRecord implements.
package io.realm;

public interface h {
    String a();

    void a(String title);

    String b();

    void b(String duration);

    void c(String thumbnail);

    void d(String groupId);

    String e();

    String f();

    String g();
}

/*
 * Checks two mediator wrappers and a factory type from the Realm internals against a recording
 * Mediator stub. Each forwarded stub call adds the stub's name to calls and returns null, so a
 * test can see which delegate received it. assertCallsGoTo makes six forwarding calls, expects six
 * copies of one name and clears the list; assertRefused expects the not-in-schema message.
 */
package video.player.streamerfavorite77;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.c_2;
import io.realm.internal.l;
import io.realm.internal.m;
import io.realm.internal.n;
import io.realm.o;
import io.realm.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class RealmMediatorTest {
    static class A implements u {}
    static class B implements u {}
    static class C implements u {}
    /**
     * An object of a subclass of B; the object-based call must still be routed as B.
     */
    static class BProxy extends B {}

    private final List<String> calls = new ArrayList<>();

    @Test
    public void compositeSendsEachCallToTheMediatorOfItsClass() {
        // B is in both stubs' class sets, and the expected target for it is m2, the stub passed
        // second.
        m composite = new io.realm.internal.a.a_2(new Mediator("m1", A.class, B.class), new Mediator("m2", B.class));
        assertCallsGoTo("m1", composite, A.class, new A());
        assertCallsGoTo("m2", composite, B.class, new BProxy());
        assertRefused(composite, C.class);
    }

    @Test
    public void filterableExposesOnlyIncludedClassesTheDelegateKnows() {
        // The delegate knows A and B and the included list is A and C, so only A, present in both,
        // is exposed; B and C are refused.
        m filter = new io.realm.internal.a.b_2(new Mediator("m1", A.class, B.class), Arrays.asList(A.class, C.class));
        assertEquals(Collections.singleton(A.class), filter.a());
        assertCallsGoTo("m1", filter, A.class, new A());
        assertRefused(filter, B.class);
        assertRefused(filter, C.class);
        // The object-based call for a B subclass must throw before any delegate method runs, which
        // leaves calls empty.
        assertThrows(IllegalArgumentException.class, () -> filter.a(null, new BProxy(), false, null));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void factoryInstancesAreAllEqualWithOneHash() {
        // Any two instances must be equal with the same hash, and an instance is not equal to a
        // plain Object.
        assertEquals(new io.realm.a.a_2(), new io.realm.a.a_2());
        assertEquals(new io.realm.a.a_2().hashCode(), new io.realm.a.a_2().hashCode());
        assertFalse(new io.realm.a.a_2().equals(new Object()));
    }

    private void assertCallsGoTo(String expected, m mediator, Class<? extends u> clazz, u object) {
        mediator.a(clazz, (RealmSchema) null);
        mediator.a(clazz, (SharedRealm) null);
        mediator.a(clazz, null, false);
        mediator.a(clazz);
        mediator.a(clazz, null, null, null, false, null);
        // The class is taken from the object itself here, since only the object is passed.
        mediator.a(null, object, false, null);
        assertEquals(Collections.nCopies(6, expected), calls);
        calls.clear();
    }

    private static void assertRefused(m mediator, Class<? extends u> clazz) {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> mediator.a(clazz));
        assertEquals(clazz.getSimpleName() + " is not part of the schema for this Realm", e.getMessage());
    }

    private class Mediator extends m {
        private final String name;
        private final Set<Class<? extends u>> classes;

        Mediator(String name, Class<? extends u>... classes) {
            this.name = name;
            // Copies the varargs into a set; a() returns it as the classes this stub knows.
            this.classes = new HashSet<>(Arrays.asList(classes));
        }

        /**
         * Returns null typed to whatever each override declares, after recording which stub ran.
         */
        private <T> T call() {
            calls.add(name);
            return null;
        }

        @Override public RealmObjectSchema a(Class<? extends u> c, RealmSchema s) { return call(); }
        @Override public Table a(Class<? extends u> c, SharedRealm r) { return call(); }
        @Override public c_2 a(Class<? extends u> c, SharedRealm r, boolean extra) { return call(); }
        @Override public String a(Class<? extends u> c) { return call(); }
        @Override public <E extends u> E a(Class<E> c, Object json, n h, c_2 row, boolean up, List<String> ex) { return call(); }
        @Override public Set<Class<? extends u>> a() { return classes; }
        @Override public <E extends u> E a(o realm, E obj, boolean up, Map<u, l> cache) { return call(); }
        @Override public boolean b() { return true; }
    }
}

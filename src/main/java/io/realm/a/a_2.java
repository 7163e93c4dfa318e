package io.realm.a;

import io.realm.s;
import io.realm.u;
import io.realm.x;

import java.util.IdentityHashMap;
import java.util.Map;

public class a_2 implements b_2 {

    /**
     * Each thread lazily gets its own a_3 on first get(), so entries stored for x are never shared
     * across threads.
     */
    ThreadLocal<a_3<x>> a = new ThreadLocal<a_3<x>>(){
        @Override
        protected a_3<x> initialValue() {
            return a();
        }

        protected a_3<x> a(){
            return new a_3<x>();
        }
    };

    /**
     * Same per-thread arrangement as above, kept separately for s.
     */
    ThreadLocal<a_3<s>> b = new ThreadLocal<a_3<s>>(){
        @Override
        protected a_3<s> initialValue() {
            return a();
        }

        protected a_3<s> a(){
            return new a_3<s>();
        }
    };

    /**
     * Same per-thread arrangement as above, kept separately for u.
     */
    ThreadLocal<a_3<u>> c = new ThreadLocal<a_3<u>>(){
        @Override
        protected a_3<u> initialValue() {
            return a();
        }

        protected a_3<u> a(){
            return new a_3<u>();
        }
    };

    // All instances are interchangeable.
    @Override
    public boolean equals(Object o) {
        return o instanceof a_2;
    }

    /**
     * Constant, because every instance is equal to every other and so must hash alike.
     */
    @Override
    public int hashCode() {
        return 37;
    }

    private static class a_3<K> {

        private final Map<K,Integer> a;

        a_3() {
            // Keys are compared by reference, so two distinct objects that are equals() still get
            // separate entries.
            a = new IdentityHashMap<K, Integer>();
        }

    }
}

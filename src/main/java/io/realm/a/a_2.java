/*
 * Keeps three per-thread reference-counter maps, one each for x, s and u values, each built on a
 * thread's first get() call. Every ReferenceCounter wraps an IdentityHashMap, so two keys count as
 * separate entries unless they are the very same object, even when equals() says they match.
 * Because equals() and hashCode() ignore these fields, any two instances compare as equal.
 */
package io.realm.a;

import io.realm.s;
import io.realm.u;
import io.realm.x;

import java.util.IdentityHashMap;
import java.util.Map;

public class a_2 implements b_2 {

    /**
     * Each thread lazily gets its own ReferenceCounter on first get(), so entries stored for x are
     * never shared across threads.
     */
    ThreadLocal<ReferenceCounter<x>> a = new ThreadLocal<ReferenceCounter<x>>(){
        @Override
        protected ReferenceCounter<x> initialValue() {
            // Calls the a() method that this anonymous subclass declares below, not the outer
            // field named a, so each thread gets a fresh, empty counter.
            return a();
        }

        protected ReferenceCounter<x> a(){
            return new ReferenceCounter<x>();
        }
    };

    /**
     * Same per-thread scheme as field a, holding counters for s values.
     */
    ThreadLocal<ReferenceCounter<s>> b = new ThreadLocal<ReferenceCounter<s>>(){
        @Override
        protected ReferenceCounter<s> initialValue() {
            return a();
        }

        protected ReferenceCounter<s> a(){
            return new ReferenceCounter<s>();
        }
    };

    /**
     * Same per-thread scheme as field a, holding counters for u values.
     */
    ThreadLocal<ReferenceCounter<u>> c = new ThreadLocal<ReferenceCounter<u>>(){
        @Override
        protected ReferenceCounter<u> initialValue() {
            return a();
        }

        protected ReferenceCounter<u> a(){
            return new ReferenceCounter<u>();
        }
    };

    // All instances are interchangeable.
    @Override
    public boolean equals(Object o) {
        return o instanceof a_2;
    }

    @Override
    public int hashCode() {
        // Returns a constant so that equal objects have equal hashes, as the equals() above
        // requires: any two instances are equal and both hash to 37.
        return 37;
    }

    private static class ReferenceCounter<K> {

        /**
         * Compared by reference identity, not by equals(), so two distinct but equal objects get
         * separate counts.
         */
        private final Map<K,Integer> references;

        ReferenceCounter() {
            references = new IdentityHashMap<K, Integer>();
        }

    }
}

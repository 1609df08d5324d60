/*
 * Keeps every key's hash in a plain HashMap of per-key Hash objects that live only in memory.
 * Readers look up the Hash without creating it and return null for an unknown key. Writers create
 * an empty Hash on first use and then merge into it. Removing single fields leaves the key's Hash
 * in place even when it ends up empty.
 */
package com.garnolor.usersettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryKeyHashStore implements IKeyHashStore {
    /**
     * Maps each key to its field table; a key is present from its first set until remove(key),
     * however many fields it holds.
     */
    private final Map<String, Hash> hashes;

    public InMemoryKeyHashStore() {
        this.hashes = new HashMap<>();
    }

    public Map<String, String> get(String key) {
        Hash hash = this.getHash(key, false);
        return hash != null ? hash.getAll() : null;
    }

    public String get(String key, String field) {
        Hash hash = this.getHash(key, false);
        return hash != null ? hash.get(field) : null;
    }

    public Map<String, String> getMap(String key, String... fields) {
        Hash hash = this.getHash(key, false);
        return hash != null ? hash.getMap(fields) : null;
    }

    public List<String> getList(String key, String... fields) {
        Hash hash = this.getHash(key, false);
        return hash != null ? hash.getList(fields) : null;
    }

    public void set(String key, Map<String, String> values) {
        Hash hash = this.getHash(key, true);
        hash.set(values);
    }

    public void set(String key, String field, String value) {
        Hash hash = this.getHash(key, true);
        hash.set(field, value);
    }

    public void remove(String key) {
        this.hashes.remove(key);
    }

    public void remove(String key, String... fields) {
        Hash hash = this.getHash(key, false);
        if (hash != null) {
            hash.remove(fields);
        }
    }

    /**
     * True even after all its fields have been removed one by one, since only remove(key) drops
     * the entry.
     */
    public boolean has(String key) {
        return this.hashes.containsKey(key);
    }

    public boolean has(String key, String field) {
        Hash hash = this.getHash(key, false);
        return hash != null && hash.hasField(field);
    }

    // Returns the hash stored under the key, creating an empty one when requested.
    private Hash getHash(String key, boolean create) {
        Hash hash = this.hashes.get(key);
        if (hash == null && create) {
            hash = new Hash();
            this.hashes.put(key, hash);
        }

        return hash;
    }

    private static class Hash {
        private final Map<String, String> hash;

        private Hash() {
            this.hash = new HashMap<>();
        }

        public String get(String field) {
            return this.hash.get(field);
        }

        public void set(String field, String value) {
            this.hash.put(field, value);
        }

        /**
         * Returns a copy, so callers can change the result without touching the stored fields.
         */
        public Map<String, String> getAll() {
            return new HashMap<>(this.hash);
        }

        /**
         * Merges rather than replaces: fields absent from values keep their old entries.
         */
        public void set(Map<String, String> values) {
            this.hash.putAll(values);
        }

        /**
         * Holds one entry per requested field in request order, with null for a missing field;
         * fields a,a give two entries.
         */
        public List<String> getList(String... fields) {
            List<String> out = new ArrayList<>(fields.length);

            for (String field : fields) {
                out.add(this.hash.get(field));
            }

            return out;
        }

        /**
         * Every requested field becomes a map key, mapped to null when absent, so the result can
         * hold keys the hash lacks.
         */
        public Map<String, String> getMap(String... fields) {
            Map<String, String> out = new HashMap<>(fields.length);

            for (String field : fields) {
                out.put(field, this.hash.get(field));
            }

            return out;
        }

        public void remove(String... fields) {
            for (String field : fields) {
                this.hash.remove(field);
            }
        }

        public boolean hasField(String field) {
            return this.hash.containsKey(field);
        }
    }
}

/*
 * Tests the default request-level methods of ApiCache over a caller that stores only path-keyed
 * strings in a HashMap. Each test puts entries through put and then observes them through get,
 * invalidate, toCacheKey or cacheTimestamp. This shows how requests map onto store keys and what
 * the defaults return.
 */
package net.ralsania.web.api.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;

import net.ralsania.web.api.http.HttpRequest;

import org.junit.jupiter.api.Test;

class ApiCacheTest {

    // The caller's part: only the abstract methods, so everything else runs through the defaults.
    private final Map<String, String> store = new HashMap<>();
    private final ApiCache cache = new ApiCache() {
        @Override
        public Optional<String> read(String aPath) {
            return Optional.ofNullable(store.get(aPath));
        }

        @Override
        public void write(String aPath, String aContent) {
            store.put(aPath, aContent);
        }

        @Override
        public boolean invalidate(String aPath) {
            // Reports true only when the key was present, which is what lets
            // invalidateRemovesEntryOnce see false on a second call.
            return store.remove(aPath) != null;
        }
    };

    private static HttpRequest request(String aUri) {
        return new HttpRequest(URI.create(aUri));
    }

    @Test
    void putThenGetGivesBackContent() throws IOException {
        cache.put(request("https://api.test/users/1"), new CacheEntry("alice"));

        assertEquals(Optional.of(new CacheEntry("alice")),
                cache.get(request("https://api.test/users/1")));
        // A different path is a different key, so the store has nothing for it.
        assertEquals(Optional.empty(), cache.get(request("https://api.test/users/2")));
    }

    @Test
    void keyIsPathWithoutQueryAndSlashWithoutPath() throws IOException {
        cache.put(request("https://api.test/items?page=1"), new CacheEntry("items"));
        // Only the query differs from the stored request, so the lookup reaches the same key,
        // /items.
        assertEquals(Optional.of(new CacheEntry("items")),
                cache.get(request("https://api.test/items?page=2")));

        // An opaque URI such as a URN has no path, and the key then falls back to a single slash.
        assertEquals("/", cache.toCacheKey(request("urn:isbn:0451450523")));
    }

    @Test
    void invalidateRemovesEntryOnce() throws IOException {
        cache.put(request("https://api.test/users/1"), new CacheEntry("alice"));

        assertTrue(cache.invalidate(request("https://api.test/users/1")));
        assertEquals(Optional.empty(), cache.get(request("https://api.test/users/1")));
        // The entry is already gone, so nothing is removed the second time.
        assertFalse(cache.invalidate(request("https://api.test/users/1")));
    }

    @Test
    void cacheTimestampIsEmptyByDefault() throws IOException {
        cache.put(request("https://api.test/users/1"), new CacheEntry("alice"));

        // The cache key for the stored request is its path, /users/1. The timestamp stays empty
        // because only the abstract methods are overridden.
        assertEquals(OptionalLong.empty(), cache.cacheTimestamp("/users/1"));
    }
}

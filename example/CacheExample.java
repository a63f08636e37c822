/*
 * Feeds command-line URI and content pairs into an ApiCache backed by an in-memory map. It then
 * looks up the first URI under a different query and checks the found entry against a one-minute
 * TTL at two timestamps. Finally it invalidates that entry twice and reads it again.
 */
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.ralsania.web.api.cache.ApiCache;
import net.ralsania.web.api.cache.CacheEntry;
import net.ralsania.web.api.cache.TtlCacheValidator;
import net.ralsania.web.api.http.HttpRequest;

/// Plays the library's caller: an [ApiCache] over a [HashMap], fed with `URI content` pairs.
///
/// Run after the build:
/// `java -cp target/classes example/CacheExample.java URI CONTENT [URI CONTENT]...`
public class CacheExample {

    public static void main(String[] aArgs) throws Exception {
        // Needs at least one complete pair, so zero arguments or an odd count such as three are
        // refused with exit status 2.
        if (aArgs.length < 2 || aArgs.length % 2 != 0) {
            System.err.println("usage: java -cp target/classes example/CacheExample.java"
                    + " URI CONTENT [URI CONTENT]...");
            System.exit(2);
        }
        // Plain map that the anonymous cache reads, writes and removes through, keyed by the cache
        // key.
        Map<String, String> store = new HashMap<>();
        ApiCache cache = new ApiCache() {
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
                return store.remove(aPath) != null;
            }
        };
        // Steps by two, so each URI at an even index is paired with the content after it. Two URIs
        // with the same path share one key, and the later pair's content replaces the earlier one.
        for (int i = 0; i < aArgs.length; i += 2) {
            cache.put(new HttpRequest(URI.create(aArgs[i])), new CacheEntry(aArgs[i + 1]));
        }

        // The query is not part of the key, so this finds the first URI's entry.
        String otherQuery = (aArgs[0].contains("?") ? "&" : "?") + "other=query";
        HttpRequest request = new HttpRequest(URI.create(aArgs[0] + otherQuery));
        String key = cache.toCacheKey(request);
        System.out.println("request:                 " + request.uri() + " (key " + key + ")");
        Optional<CacheEntry> entry = cache.get(request);
        System.out.println("get:                     " + entry);
        // This cache does not override cacheTimestamp, so it prints an empty OptionalLong, as
        // ApiCacheTest expects of the default.
        System.out.println("cacheTimestamp:          " + cache.cacheTimestamp(key));

        long ttlMs = 60_000;
        TtlCacheValidator validator = new TtlCacheValidator(ttlMs);
        long now = System.currentTimeMillis();
        // Throws NoSuchElementException if the lookup above found nothing.
        CacheEntry found = entry.orElseThrow();
        System.out.println("fresh if cached now:     " + validator.isValid(request, found, now));
        // A timestamp of now minus 120,000 ms is twice the 60,000 ms TTL, so the entry counts as
        // stale.
        System.out.println("fresh if cached 2m ago:  "
                + validator.isValid(request, found, now - 2 * ttlMs));

        // The first call removes the entry and prints true. The second finds nothing in the map,
        // so remove returns null and it prints false.
        System.out.println("invalidate:              " + cache.invalidate(request));
        System.out.println("invalidate again:        " + cache.invalidate(request));
        System.out.println("get after:               " + cache.get(request));
    }
}

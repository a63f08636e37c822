package net.ralsania.web.api.cache;

import java.io.IOException;
import java.util.Optional;
import java.util.OptionalLong;

import net.ralsania.web.api.http.HttpRequest;

/// Abstraction for storing and retrieving API response content keyed by request.
///
/// Implementations may use any mechanism for persistence (flat files,
/// in-memory maps, etc.). All I/O-related methods are declared to throw
/// [IOException], but purely in-memory implementations are free to never
/// actually throw it.
public interface ApiCache {

    /// Returns the cached entry for the given request, if present.
    ///
    /// The cache key is derived from the request's URI path via [#toCacheKey(HttpRequest)].
    /// The default implementation delegates through [#readEntry(String)].
    ///
    /// @param aRequest the API request to look up
    /// @return a [CacheEntry] if a cached value exists for this request
    /// @throws IOException if reading from the underlying store fails
    default Optional<CacheEntry> get(HttpRequest aRequest) throws IOException {
        // Lookups go through readEntry rather than read, so an implementation that overrides
        // readEntry to attach more data changes what get returns without overriding get.
        return readEntry(toCacheKey(aRequest));
    }

    /// Stores a cache entry for the given request.
    ///
    /// @param aRequest the API request to store the content for
    /// @param aEntry   the cache entry to persist
    default void put(HttpRequest aRequest, CacheEntry aEntry) {
        // Neither put nor write declares IOException, so a store that can fail here has to report
        // it unchecked.
        writeEntry(toCacheKey(aRequest), aEntry);
    }

    /// Invalidates the cached entry for the given request.
    ///
    /// @param aRequest the API request whose cache entry to remove
    /// @return `true` if an entry was actually removed, `false` if nothing was cached
    /// @throws IOException if removing the entry from the underlying store fails
    default boolean invalidate(HttpRequest aRequest) throws IOException {
        // The String argument selects the abstract invalidate(String) overload, so this does not
        // call itself.
        return invalidate(toCacheKey(aRequest));
    }

    /// Derives the cache key from a request.
    ///
    /// The default implementation returns the URI path, falling back to `/`
    /// when the URI has no path (the path is `null`).
    ///
    /// Implementations can override this to include query parameters, request body
    /// hashes, etc.
    ///
    /// @param aRequest the request to derive the key from
    /// @return a non-null cache key suitable for use with
    ///         [#read(String)], [#write(String, String)], and [#invalidate(String)]
    default String toCacheKey(HttpRequest aRequest) {
        // All request-based methods derive the key here, so an override changes get, put and
        // invalidate together. Query parameters are not part of the key, so requests differing
        // only by query share one entry.
        String path = aRequest.uri().getPath();
        return path != null ? path : "/";
    }

    /// Returns the raw cached content for the given key, if present.
    ///
    /// The default implementation of [#readEntry(String)] wraps this value
    /// in a [CacheEntry].
    ///
    /// @param aPath the cache key (typically the request URI path)
    /// @return an [Optional] containing the cached content, or empty if absent
    /// @throws IOException if reading from the underlying store fails
    Optional<String> read(String aPath) throws IOException;

    /// Stores raw content for the given cache key.
    ///
    /// The default implementation of [#writeEntry(String, CacheEntry)] delegates here.
    ///
    /// @param aPath    the cache key
    /// @param aContent the content to store
    void write(String aPath, String aContent);

    /// Invalidates the cache entry for the given key.
    ///
    /// @param aPath the cache key
    /// @return `true` if an entry was actually removed, `false` if nothing was cached
    /// @throws IOException if removing the entry from the underlying store fails
    boolean invalidate(String aPath) throws IOException;

    /// Returns the timestamp of the cached content for the given key, if present.
    ///
    /// The default implementation returns [OptionalLong#empty()].
    ///
    /// @param aPath the cache key
    /// @return the timestamp in milliseconds (as returned by [System#currentTimeMillis()]),
    ///         or [OptionalLong#empty()] if no cached content exists
    /// @throws IOException if reading the timestamp fails
    default OptionalLong cacheTimestamp(String aPath) throws IOException {
        // Empty means "unknown" as well as "absent". Callers cannot read it as proof that nothing
        // is cached.
        return OptionalLong.empty();
    }

    /// Returns the cached entry for the given key, if present.
    ///
    /// The default implementation wraps the raw string from [#read(String)]
    /// in a [CacheEntry].
    ///
    /// @param aPath the cache key
    /// @return an [Optional] containing the [CacheEntry], or empty if absent
    /// @throws IOException if reading from the underlying store fails
    default Optional<CacheEntry> readEntry(String aPath) throws IOException {
        // An absent value stays empty, and no CacheEntry is built for it.
        return read(aPath).map(CacheEntry::new);
    }

    /// Stores a cache entry for the given key.
    ///
    /// The default implementation delegates to [#write(String, String)].
    ///
    /// @param aPath  the cache key
    /// @param aEntry the entry to store
    default void writeEntry(String aPath, CacheEntry aEntry) {
        // Only the content is written. Anything else the entry carries is lost unless this is
        // overridden.
        write(aPath, aEntry.content());
    }
}

package net.ralsania.web.api.cache;

import net.ralsania.web.api.http.HttpRequest;

import org.jspecify.annotations.Nullable;

/// Decides whether a cached entry may still be served.
public interface CacheValidator {

    /// Returns whether the cached entry is still valid.
    ///
    /// @param aRequest        the request the entry answers, or `null` if unknown
    /// @param aEntry          the cached entry
    /// @param aCacheTimestamp when the entry was cached, in milliseconds (as returned by
    ///                        [System#currentTimeMillis()])
    /// @return `true` if the entry may be served, `false` if it is stale
    boolean isValid(@Nullable HttpRequest aRequest, CacheEntry aEntry, long aCacheTimestamp);
}

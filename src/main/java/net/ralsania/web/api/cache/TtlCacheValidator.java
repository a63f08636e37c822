package net.ralsania.web.api.cache;

import net.ralsania.web.api.http.HttpRequest;

import org.jspecify.annotations.Nullable;

/// Cache validator that expires entries after a configurable Time-To-Live.
///
/// An entry is valid if `System.currentTimeMillis() - timestamp <= ttlMs`.
///
/// @see CacheValidator#isValid(HttpRequest, CacheEntry, long)
public class TtlCacheValidator implements CacheValidator {

    private final long ttlMs;

    /// Creates a new TTL-based cache validator.
    ///
    /// @param aTtlMs maximum age in milliseconds before an entry is considered stale
    /// @throws IllegalArgumentException if `aTtlMs <= 0`
    public TtlCacheValidator(long aTtlMs) {
        // Zero is rejected too, since an entry could then be valid only within the same
        // millisecond.
        if (aTtlMs <= 0) {
            throw new IllegalArgumentException("Timeout must be positive: " + aTtlMs);
        }
        ttlMs = aTtlMs;
    }

    @Override
    public boolean isValid(@Nullable HttpRequest aRequest, CacheEntry aEntry, long aCacheTimestamp) {
        // With ttlMs 60000 and a timestamp of 1000, the entry is valid through 61000 and stale
        // from 61001. The request is ignored.
        return System.currentTimeMillis() - aCacheTimestamp <= ttlMs;
    }
}

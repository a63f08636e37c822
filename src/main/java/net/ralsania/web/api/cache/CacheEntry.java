package net.ralsania.web.api.cache;

/// A cached API response.
///
/// @param content the cached response content
public record CacheEntry(String content) {
}

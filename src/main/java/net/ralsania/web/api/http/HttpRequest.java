package net.ralsania.web.api.http;

import java.net.URI;

/// An API request, as far as the cache needs it.
///
/// @param uri the request URI; its path is the default cache key
public record HttpRequest(URI uri) {
}

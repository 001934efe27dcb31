package com.milavan.one.hybrid.weex.base;

/**
 * Maps a page URL to the URL its template is cached under.
 */
public interface WeexJsCacheProvider {
    String map(String url);
}

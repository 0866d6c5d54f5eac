/*
 * Gives static access to one Spring cache named by spring.application.name, or "cache" when that
 * is unset. The constructor stores the context's CacheManager, or a new ConcurrentMapCacheManager
 * if there is none, in static fields, so the static methods work only after this bean is created.
 */
package com.calberel.util;

import java.util.Optional;
import java.util.concurrent.Callable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CacheUtils {

    private static CacheManager cacheManager;
    private static Cache cache;

    public CacheUtils(@Autowired(required = false) CacheManager cacheManager,
                      @Value("${spring.application.name:cache}") String cacheName) {
        CacheUtils.cacheManager = Optional.ofNullable(cacheManager).orElse(new ConcurrentMapCacheManager());
        CacheUtils.cache = CacheUtils.cacheManager.getCache(cacheName);
    }

    public static void put(String key, Object value) {
        cache.put(key, value);
    }

    public static <T> T get(String key) {
        Cache.ValueWrapper wrapper = cache.get(key);
        // Returns null both for a missing key and for a stored null; the unchecked cast fails at
        // the caller's assignment if the type differs.
        return wrapper == null ? null : (T) wrapper.get();
    }

    public static <T> T get(String key, Class<T> clazz) {
        return cache.get(key, clazz);
    }

    public static <T> T get(String key, Callable<T> callable) {
        // Runs the callable and stores its result only when the key is missing.
        return CacheUtils.cache.get(key, callable);
    }

    public static Cache getCache() {
        return cache;
    }

    public static Cache getCache(String name) {
        return cacheManager.getCache(name);
    }

}

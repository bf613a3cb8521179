/* Stand-in for the platform's Redis cache SupDisUtil: Jedis at -Dredis.host/-Dredis.port (localhost:6379). */
package com.yqbsoft.laser.service.suppercore.cache.dis;

import com.yqbsoft.laser.service.tool.util.JsonUtil;

import java.util.function.Function;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class SupDisUtil {
    private static final JedisPool POOL = new JedisPool(System.getProperty("redis.host", "localhost"),
            Integer.getInteger("redis.port", 6379));

    private static <T> T call(Function<Jedis, T> command) {
        try (Jedis jedis = POOL.getResource()) {
            return command.apply(jedis);
        }
    }

    public static void set(String key, String value) {
        call(jedis -> jedis.set(key, value));
    }

    public static String getRemot(String key) {
        return call(jedis -> jedis.get(key));
    }

    public static String getMap(String name, String field) {
        return call(jedis -> jedis.hget(name, field));
    }

    // 哈希中的 JSON 转为对象, 没有时为 null
    public static <T> T getMapJson(String name, String field, Class<T> type) {
        String json = getMap(name, field);
        return null == json ? null : JsonUtil.buildNormalBinder().getJsonToObject(json, type);
    }
}

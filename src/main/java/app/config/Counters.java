/*
 * Holds a count and its first and last millisecond timestamps, all zero initially.
 */
package app.config;

public final class Counters {
    public long firstTimeMs = 0;
    public long lastTimeMs = 0;

    public int count = 0;
}

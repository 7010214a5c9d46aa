/*
 * Stand-in for the analytics library's hit builders, which no registry serves here. Each builder's
 * a() gives the values set on it as a map.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hit builders keep each value under plain keys such as type, category and action, unlike Google
 * Analytics' builders, whose maps use protocol keys such as &t, &ec and &ea.
 */
public class g {

    static class Hit<T extends Hit<T>> {
        private final Map<String, String> fields = new LinkedHashMap<>();

        Hit(String type) {
            fields.put("type", type);
        }

        @SuppressWarnings("unchecked")
        T set(String name, String value) {
            fields.put(name, value);
            return (T) this;
        }

        public Map<String, String> a() {
            return new LinkedHashMap<>(fields);
        }
    }

    /** An event. */
    public static class b extends Hit<b> {
        public b() {
            super("event");
        }

        public b(String category, String action) {
            this();
            a(category);
            b(action);
        }

        public b a(String category) {
            return set("category", category);
        }

        public b b(String action) {
            return set("action", action);
        }

        public b c(String label) {
            return set("label", label);
        }
    }

    /** A timing. */
    public static class f extends Hit<f> {
        public f() {
            super("timing");
        }

        public f(String category, String variable, long value) {
            this();
            b(category);
            a(variable);
            a(value);
        }

        public f b(String category) {
            return set("category", category);
        }

        public f a(String variable) {
            return set("variable", variable);
        }

        public f a(long value) {
            return set("value", String.valueOf(value));
        }

        public f c(String label) {
            return set("label", label);
        }
    }

    /** A screen view. */
    public static class e extends Hit<e> {
        public e() {
            super("screenview");
        }
    }

    /** An app view. */
    public static class a extends Hit<a> {
        public a() {
            super("appview");
        }
    }
}

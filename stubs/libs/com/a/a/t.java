// Stand-in for the obfuscated Gson copy (com.a.a): t is GsonBuilder over gson 2.8.9, naming fields
// by @com.a.a.a.b; a() = excludeFieldsWithoutExposeAnnotation (@com.a.a.a.a), b() = create.
package com.a.a;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

public final class t {
    private final GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(field -> {
        com.a.a.a.b name = field.getAnnotation(com.a.a.a.b.class);
        return name != null ? name.a() : field.getName();
    });

    public t a() {
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getAnnotation(com.a.a.a.a.class) == null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        return this;
    }

    public k b() {
        return new k(builder.create());
    }
}

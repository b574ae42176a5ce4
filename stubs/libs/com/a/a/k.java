// Stand-in for the obfuscated Gson copy (com.a.a): k is Gson, a(Object) = toJson.
package com.a.a;

import com.google.gson.Gson;

public final class k {
    private final Gson gson;

    k(Gson gson) {
        this.gson = gson;
    }

    public String a(Object src) {
        return gson.toJson(src);
    }
}

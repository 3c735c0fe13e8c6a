/*
 * Mutable name/value string pair set by the constructor or setters. The name accessors are public,
 * while getValue and setValue are package-private.
 */
package com.dalvivik.aksbenaghashi;

public class param {
    String name, value;
    param(String name, String value)
    {
        this.value = value;
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }

}

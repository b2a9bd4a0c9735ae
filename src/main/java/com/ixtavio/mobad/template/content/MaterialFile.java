/*
 * Immutable once built: the one-argument constructor leaves base64 null.
 */
package com.ixtavio.mobad.template.content;

/**
 * One material: its URL and, when given, its Base64 form.
 */
public class MaterialFile {
    public final String url;
    public final String base64;

    public MaterialFile(String url) {
        this(url, null);
    }

    public MaterialFile(String url, String base64) {
        this.url = url;
        this.base64 = base64;
    }
}

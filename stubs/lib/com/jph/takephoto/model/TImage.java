// Small stand-in for the TakePhoto library's image record, written from this app's callers (not the original).
package com.jph.takephoto.model;

public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    /** The image file's path. Nothing is compressed, so this is the taken or picked file itself. */
    public String getCompressPath() {
        return path;
    }
}

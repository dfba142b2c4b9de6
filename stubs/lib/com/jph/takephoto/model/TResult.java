// Small stand-in for the TakePhoto library's result, written from this app's callers (not the original).
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images = new ArrayList<>();

    public TResult(TImage image) {
        if (image != null) images.add(image);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}

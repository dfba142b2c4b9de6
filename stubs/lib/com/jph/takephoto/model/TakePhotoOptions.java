// Small stand-in for the TakePhoto library's options, written from this app's callers (not the original).
// The options are accepted but not kept: the system gallery is always used and images are not rotated.
package com.jph.takephoto.model;

public class TakePhotoOptions {
    public static class Builder {
        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}

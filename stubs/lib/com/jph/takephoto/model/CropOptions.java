// Small stand-in for the TakePhoto library's crop options, written from this app's callers (not the original).
// The options are accepted but not kept; this stand-in does not crop images.
package com.jph.takephoto.model;

public class CropOptions {
    public static class Builder {
        public Builder setAspectX(int aspectX) {
            return this;
        }

        public Builder setAspectY(int aspectY) {
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}

// Small stand-in for the TakePhoto library's compress settings, written from this app's callers (not the original).
// The settings are accepted but not kept; this stand-in does not compress images.
package com.jph.takephoto.compress;

public class CompressConfig {
    public static class Builder {
        public Builder setMaxSize(int maxSize) {
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}

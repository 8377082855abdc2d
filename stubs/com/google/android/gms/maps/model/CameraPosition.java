// Stand-in for Google Maps (not served here): where the camera looks.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    private final LatLng target;
    private final float zoom, tilt, bearing;

    private CameraPosition(Builder b) {
        target = b.target;
        zoom = b.zoom;
        tilt = b.tilt;
        bearing = b.bearing;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom, tilt, bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        /**
         * Unlike Google Maps, no check here rejects a null target or a tilt outside 0 to 90.
         */
        public CameraPosition build() {
            return new CameraPosition(this);
        }
    }
}

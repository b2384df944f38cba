// Stand-in for Google Maps (Play services maps 17 is androidx-based and needs the Play host): map control switches (no controls are drawn).
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}

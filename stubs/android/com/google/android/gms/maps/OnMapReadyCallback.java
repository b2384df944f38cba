// Stand-in for Google Maps (Play services maps 17 is androidx-based and needs the Play host).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

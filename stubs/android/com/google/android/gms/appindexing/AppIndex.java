// Stand-in for Google Play services (App Indexing): the API token passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.appindexing;

public class AppIndex {
    public static final Object API = new Object();
}

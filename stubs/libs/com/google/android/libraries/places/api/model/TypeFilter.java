// Stand-in for the Google Places SDK (com.google.android.libraries.places; the served 6.x is far
// too new for this build): the kind of results an autocomplete query asks for.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS
}

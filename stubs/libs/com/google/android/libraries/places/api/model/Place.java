// Stand-in for the Google Places SDK (com.google.android.libraries.places; the served 6.x is far
// too new for this build): a place with the fields a request asked for (others are null).
package com.google.android.libraries.places.api.model;

public final class Place {

    public enum Field {
        ID, NAME, PHONE_NUMBER, ADDRESS
    }

    private final String id;
    private final String name;
    private final String address;
    private final String phoneNumber;

    public Place(String id, String name, String address, String phoneNumber) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}

/*
 * Short user profile: country, a numeric id, a display name and a photo reference, each with a
 * plain getter and setter.
 */
package com.eldatia.lite.bean;

public final class UserBrief {
    private String country;
    /**
     * The id is a primitive long, so it reads 0 rather than null when never set.
     */
    private long id;
    private String name;
    private String profilePhoto;
    public final String getCountry() {
        return this.country;
    }
    public final void setCountry(String country) {
        this.country = country;
    }
    public final long getId() {
        return this.id;
    }
    public final void setId(long id) {
        this.id = id;
    }
    public final String getName() {
        return this.name;
    }
    public final void setName(String name) {
        this.name = name;
    }
    public final String getProfilePhoto() {
        return this.profilePhoto;
    }
    public final void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
}

/*
 * Plain holder for one PERSON row: a row key, five text fields and a photo byte array, any of
 * which may be null. The seven-argument constructor takes values in table column order, id first
 * and photo last. getPhoto and setPhoto pass the array reference itself, so writing into the
 * returned array changes the photo this object holds.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table PERSON.
public class Person {

    private Long id;
    private String mobile;
    private String name;
    private String avatarUrl;
    private String address;
    private String email;
    /**
     * Stored in the PERSON BLOB column; null is written as SQL NULL.
     */
    private byte[] photo;

    public Person() {
    }

    public Person(Long id) {
        this.id = id;
    }

    public Person(Long id, String mobile, String name, String avatarUrl, String address, String email, byte[] photo) {
        this.id = id;
        this.mobile = mobile;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.address = address;
        this.email = email;
        this.photo = photo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }
}

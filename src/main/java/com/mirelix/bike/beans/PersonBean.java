/*
 * Bundles one sign-in's credential, person record, push token, push device ID and password.
 */
package com.mirelix.bike.beans;

import com.mirelix.bike.persistence.Credential;
import com.mirelix.bike.persistence.Person;

/**
 * XMPP登录类的实体类
 *
 */
public class PersonBean {
    /**
     * Both objects are created at construction, so they are non-null until reassigned.
     */
    public Credential credential = new Credential();
    public Person person = new Person();
    public String pushToken;
    public String pushDeviceId;
    public String password;
}

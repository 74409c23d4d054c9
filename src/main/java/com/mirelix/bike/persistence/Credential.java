/*
 * A mutable record for one stored login: an XMPP user and password, a token, the last login time
 * and a person id, all nullable. CredentialDao fills it through the six-argument constructor when
 * reading and reads it through the getters when writing. Nothing here checks or links the values;
 * each setter stores its argument as given.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table CREDENTIAL.
public class Credential {

    private Long id;
    private String xmppUser;
    private String xmppPass;
    private String token;
    /**
     * CredentialDao stores this as epoch milliseconds from Date.getTime() and rebuilds a new Date
     * from them when reading.
     */
    private java.util.Date lastLoginTime;
    /**
     * Just a stored Long; the CREDENTIAL table puts no key constraint on it.
     */
    private Long personId;

    public Credential() {
    }

    /**
     * Only the key is set; the other columns are written as NULL.
     */
    public Credential(Long id) {
        this.id = id;
    }

    public Credential(Long id, String xmppUser, String xmppPass, String token, java.util.Date lastLoginTime, Long personId) {
        this.id = id;
        this.xmppUser = xmppUser;
        this.xmppPass = xmppPass;
        this.token = token;
        this.lastLoginTime = lastLoginTime;
        this.personId = personId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getXmppUser() {
        return xmppUser;
    }

    public void setXmppUser(String xmppUser) {
        this.xmppUser = xmppUser;
    }

    public String getXmppPass() {
        return xmppPass;
    }

    public void setXmppPass(String xmppPass) {
        this.xmppPass = xmppPass;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public java.util.Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(java.util.Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }
}

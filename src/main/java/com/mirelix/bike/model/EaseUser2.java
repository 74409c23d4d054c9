/*
 * Extends Person with contact display fields such as account ID, initial letter, gender, nickname
 * and avatar; equality and hashing rest on username alone.
 */
package com.mirelix.bike.model;

import com.mirelix.bike.persistence.Person;

public class EaseUser2 extends Person {

    /**
     * 注册使用的ID
     */
	protected String accountId;
    /**
     * 首字母
     */
	protected String initialLetter;
    /**
     * 性别
     */
    protected String gender;

	/**
	 * username
	 */
	protected String username;
	/**
	 * nickname
	 */
	protected String nick;
	/**
	 * avatar
	 */
	protected String avatar;


	public EaseUser2(String username) {
		this.username = username;
	}



    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setNick(String nick) {
        this.nick = nick;
    }

	public String getAccountId() {
		return accountId;
	}


	public String getInitialLetter() {
		return initialLetter;
	}


	public void setInitialLetter(String initialLetter) {
		this.initialLetter = initialLetter;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Hash is 17 times the username's hash, consistent with equals since both use only username; a
	 * null username throws NullPointerException here.
	 */
	@Override
	public int hashCode() {
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Returns false for null or non-EaseUser2 objects, otherwise compares usernames; a null
		// username on this object throws.
		return o == null ? false : o instanceof EaseUser2 ? getUsername().equals(((EaseUser2) o).getUsername()) : false;
	}
	
	@Override
	public String toString(){
		// Shows the nickname when set, falling back to the username.
		return nick == null ? username : nick;
	}

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }


}

/*
 * Callback pair reporting either a loaded PersonalInfo or a failure without details.
 */
package com.mirelix.bike.model;

public interface PersonalInfoListener {
    void Success(PersonalInfo personalInfo);

    void Failed();
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.mirelix.bike.task;

public class UserBean {
}

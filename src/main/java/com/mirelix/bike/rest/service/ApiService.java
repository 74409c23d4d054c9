/*
 * Empty interface; implementing or referencing it adds no callable methods.
 */
package com.mirelix.bike.rest.service;

public interface ApiService {

}

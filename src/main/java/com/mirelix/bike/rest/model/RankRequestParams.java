/*
 * Has no fields, so Gson writes it as an empty JSON object.
 */
package com.mirelix.bike.rest.model;

public class RankRequestParams {
}

/*
 * Adds nothing, so it has the same fields as AccountListResponse.
 */
package com.mirelix.bike.rest.model;

public class SearchResponse extends AccountListResponse {
}

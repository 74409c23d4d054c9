package com.mirelix.bike.rest.model;

/**
 * The sender of a shared place: the same fields as SenderInfo.
 */
public class SenderPoiInfo extends SenderInfo {
}

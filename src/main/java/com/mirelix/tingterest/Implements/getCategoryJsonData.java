/*
 * Callback that hands a track list download's raw JSON text to a screen.
 */
package com.mirelix.tingterest.Implements;

/**
 * Receives the body of a track list download on the UI thread ("" when it failed).
 */
public interface getCategoryJsonData {
    void getCategoryData(String json);
}

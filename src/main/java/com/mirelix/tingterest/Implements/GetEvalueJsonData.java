/*
 * Callback that hands a comment download's raw JSON text to a screen.
 */
package com.mirelix.tingterest.Implements;

/**
 * Receives the body of a comment list download on the UI thread ("" when it failed).
 */
public interface GetEvalueJsonData {
    void getEvalueData(String json);
}

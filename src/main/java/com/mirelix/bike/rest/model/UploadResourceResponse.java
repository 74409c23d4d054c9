/*
 * Adds nothing, so it has the same fields as Reply.
 */
package com.mirelix.bike.rest.model;

import com.mirelix.bike.rest.model.response.Reply;

public class UploadResourceResponse extends Reply {
}

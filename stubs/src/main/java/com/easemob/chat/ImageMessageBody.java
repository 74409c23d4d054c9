// Stand-in for the Easemob chat SDK: an image body pointing at a local file.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final String localUrl;

    public ImageMessageBody(File file) {
        this.localUrl = file.getPath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}

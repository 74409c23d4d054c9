// Stand-in for the objectcache library: objects cached by string key as Gson JSON files in a directory.
package com.iainconnor.objectcache;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CacheManager {
    private static final Gson GSON = new Gson();
    private final File dir;

    public CacheManager(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public boolean exists(String key) {
        return file(key).exists();
    }

    public void put(String key, Object value) throws IOException {
        OutputStream out = new FileOutputStream(file(key));
        try {
            out.write(GSON.toJson(value).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** The cached object, or null when nothing is stored under key. */
    public <T> T get(String key, Class<T> type) throws IOException {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return GSON.fromJson(new String(bytes, "UTF-8"), type);
    }

    private File file(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the objectcache library: the cache over a directory; the app only makes and holds it.
package com.iainconnor.objectcache;

import java.io.File;

public class CacheManager {
    private final File dir;

    public CacheManager(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }
}

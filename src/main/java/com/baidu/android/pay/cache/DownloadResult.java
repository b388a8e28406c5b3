/*
 * Outcome of one download. notModified starts false, and DownloadTask reports not-modified instead
 * of a miss only when it is set.
 */
package com.baidu.android.pay.cache;

import java.io.File;
import java.io.FileOutputStream;

public final class DownloadResult {
    public File file;
    public FileOutputStream stream;
    public boolean notModified;
    public String url;
    public ResType resType;

    public DownloadResult(String url,ResType type)
    {
    	this.notModified = false;
    	this.url = url;
    	this.resType = type;
    }
}

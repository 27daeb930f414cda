/*
 * Holds flat upgrade info: version, package size, content and download URL as strings, with
 * upgrade and enforce as int flags.
 */
package com.zensaro.zyh.bean;

/** index/upgrade: parsed from the reply's data object itself */
public class IndexUpgradeBean {
    private String version;
    private int upgrade;
    private int enforce;
    private String packagesize;
    private String content;
    private String downloadurl;

    public String getVersion() { return version; }
    public int getUpgrade() { return upgrade; }
    public int getEnforce() { return enforce; }
    public String getPackagesize() { return packagesize; }
    public String getContent() { return content; }
    public String getDownloadurl() { return downloadurl; }
}

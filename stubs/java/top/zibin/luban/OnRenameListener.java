// Replacement for Luban's rename hook: gives the compressed file's name.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}

/* Stand-in for the viewer's remote file entry (missing from the bundled viewer code): one file or folder on a streamer's storage, as RvsFileManager builds it from a reply. */
package com.taltavik.rvs.viewer.bean;

public class RvsFile {

    private String fileName;
    private String filePath;
    private String createTime;
    private long fileSize;
    private boolean folder;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }
}

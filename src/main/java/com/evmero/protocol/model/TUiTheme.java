/*
 * Mutable description of a UI theme. The constructor sets five strings, while name, fileLenght and
 * available keep the Java defaults null, 0 and false until their setters run. Getters and setters
 * read and write the fields directly with no checks, and toString prints all eight fields.
 */
package com.evmero.protocol.model;

public class TUiTheme {
    /**
     * Takes crc, binProtocol, dialShape, fileUrl and previewUrl in that order. All five are
     * Strings, so swapped arguments still compile.
     */
    public TUiTheme(String crc, String binProtocol, String dialShape, String fileUrl, String previewUrl) {
        this.crc = crc;
        this.binProtocol = binProtocol;
        this.dialShape = dialShape;
        this.fileUrl = fileUrl;
        this.previewUrl = previewUrl;
    }

    private String crc;
    private String binProtocol;
    private String dialShape;
    private String fileUrl;
    private String previewUrl;
    private String name;
    /**
     * Spelled fileLenght, as in its getter and setter; renaming the field means renaming both
     * accessors.
     */
    private long fileLenght;
    private boolean available;

    public String getBinProtocol() {
        return binProtocol;
    }

    public String getCrc() {
        return crc;
    }

    public String getDialShape() {
        return dialShape;
    }

    public long getFileLenght() {
        return fileLenght;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    /**
     * Returns false for any theme built by the constructor until setAvailable(true) is called.
     */
    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBinProtocol(String binProtocol) {
        this.binProtocol = binProtocol;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public void setDialShape(String dialShape) {
        this.dialShape = dialShape;
    }

    public void setFileLenght(long fileLenght) {
        this.fileLenght = fileLenght;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    @Override
    public String toString() {
        // Wraps the string fields in single quotes, so an unset name shows as 'null'.
        return "TUiTheme{" +
                "crc='" + crc + '\'' +
                ", binProtocol='" + binProtocol + '\'' +
                ", dialShape='" + dialShape + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                ", name='" + name + '\'' +
                ", fileLenght=" + fileLenght +
                ", available=" + available +
                '}';
    }
}

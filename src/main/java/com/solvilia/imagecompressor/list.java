/*
 * Four image formats, each carrying its lowercase name in value.
 */
package com.solvilia.imagecompressor;

public enum list {
    JPG("jpg"),
    PNG("png"),
    WEBP("webp"),
    JPEG("jpeg");



    public String value;
    private list(String value){
        this.value=value;
    }

}

package com.solvilia.Model;

/**
 * Per-image settings held as text: output size, extension, quality and resize percentage. The two
 * percentages start at "100", where the seek bars start, so an untouched image still parses.
 */
public class model {
    public String width;
    public String height;
    public String extension;
    public String quality = "100";
    public String progressvalue = "100";
}

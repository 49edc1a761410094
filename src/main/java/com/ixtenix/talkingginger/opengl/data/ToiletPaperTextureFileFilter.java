package com.ixtenix.talkingginger.opengl.data;

import java.io.File;
import java.io.FileFilter;

/** The toilet paper roll textures in the toilet animation's folder: the ToiletPaper_*.jpg files. */
public class ToiletPaperTextureFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        // The match is case-sensitive ("ToiletPaper_1.JPG" is rejected), and directories never
        // match.
        return file.isFile() && name.startsWith("ToiletPaper_") && name.endsWith(".jpg");
    }
}

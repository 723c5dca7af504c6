package com.wm.priberix.pages.photo.pictureselector.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures in the selector's folder list: its name (the directory name), the path it
 * stands for, its cover, its pictures and their number, and whether it is the one shown.
 */
public class LocalMediaFolder {
    public String name;
    public String path;
    public String firstImagePath;
    public int imageNum;
    public boolean isChecked;
    public List<LocalMedia> images = new ArrayList<>();
}

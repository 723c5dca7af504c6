package com.dranevia.ui.ninegridview;

/**
 * One image of a nine-grid: the path (a file or a URL) its load frame shows.
 */
public interface NineItem {
    String getPath();
}

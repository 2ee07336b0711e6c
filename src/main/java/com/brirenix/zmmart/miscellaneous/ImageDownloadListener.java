package com.brirenix.zmmart.miscellaneous;

/**
 * Receives a progress value, 0 to 100, from CustomProgressbarDrawable.
 */
public interface ImageDownloadListener {
    public void onUpdate(int pos);
}

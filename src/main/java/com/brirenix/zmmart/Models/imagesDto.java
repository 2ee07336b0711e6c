/*
 * One product image, known only by its src string.
 */
package com.brirenix.zmmart.Models;

public class imagesDto {
    public String src;

    public imagesDto(String src) {
        this.src = src;
    }
}

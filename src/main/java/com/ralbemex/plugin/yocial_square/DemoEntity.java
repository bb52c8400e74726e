/*
 * Holds a list of picture strings given at construction.
 */
package com.ralbemex.plugin.yocial_square;

import java.util.List;

public class DemoEntity {

    public List<String> pictures;


    public DemoEntity(List<String> pictures) {
        this.pictures = pictures;
    }

}

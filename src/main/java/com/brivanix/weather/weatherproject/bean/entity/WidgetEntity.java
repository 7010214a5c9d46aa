/*
 * Mutable pair of a package name and a drawable resource id for one widget preview. RecyAdapter
 * reads imageId to set each card's image.
 */
package com.brivanix.weather.weatherproject.bean.entity;

public class WidgetEntity {

    private String packageName;
    private int imageId;

    public WidgetEntity(String packageName, int imageId) {
        this.packageName = packageName;
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}

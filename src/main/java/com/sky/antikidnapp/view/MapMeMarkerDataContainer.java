/*
 * Data of a map marker's info window (marker type, colour, image and the text rows below the title).
 * It travels as JSON in the marker's snippet and is read back by MapMeInfoWindowAdapter.
 */
package com.sky.antikidnapp.view;

public class MapMeMarkerDataContainer {
    private String type;
    private int bgColor;
    private int drawableId;
    private String imageUrl;
    private String row2;
    private String row3;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRow2() {
        return row2;
    }

    public void setRow2(String row2) {
        this.row2 = row2;
    }

    public String getRow3() {
        return row3;
    }

    public void setRow3(String row3) {
        this.row3 = row3;
    }
}

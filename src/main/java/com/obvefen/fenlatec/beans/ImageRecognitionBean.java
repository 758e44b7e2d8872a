/*
 * Holds one image text-recognition result: a group number plus a list of items, each pairing a
 * recognized string with the four corner points of its region. ContentItem and BoundingBox are
 * inner (non-static) classes, so each instance must be made from an existing bean, as in bean.new
 * ContentItem(), and keeps a hidden reference to that bean.
 */
package com.obvefen.fenlatec.beans;

import java.io.Serializable;
import java.util.List;

public class ImageRecognitionBean implements Serializable {
    private static final long serialVersionUID = -7196249573875479877L;

    /**
     * Reads as 0 until setGroupNumber is called.
     */
    private int groupNumber;

    public void setGroupNumber(int groupNumber){
        this.groupNumber=groupNumber;
    }

    public int getGroupNumber(){
        return groupNumber;
    }

    /**
     * Stays null until setContent is called; getContent hands back this same list, so changes made
     * through it show up in the bean.
     */
    private List<ContentItem> content;

    public void setContent(List<ContentItem> content){
        this.content=content;
    }

    public List<ContentItem> getContent(){
        return content;
    }

    /**
     * Serializing a ContentItem also writes its enclosing ImageRecognitionBean, because an inner
     * instance holds a reference to its outer object.
     */
    public class ContentItem implements Serializable {
        private BoundingBox location;

        private String text;

        public void setText(String text){
            this.text=text;
        }

        public String getText(){
            return text;
        }

        public void setLocation(BoundingBox location){
            this.location=location;
        }

        public BoundingBox getLocation(){
            return location;
        }

        @Override
        public String toString() {
            // Only the text is printed, so two items with equal text but different boxes print the
            // same.
            return "[text="+text+"]";
        }
    }

    /**
     * Stores all four corners separately rather than an origin plus width and height, so a rotated
     * or skewed quadrilateral fits. The setters do not check the corners against each other.
     */
    public class  BoundingBox implements Serializable {
        private int topLeftX;

        private int topLeftY;

        private int topRightX;

        private int topRightY;

        private int bottomRightX;

        private int bottomRightY;

        private int bottomLeftX;

        private int bottomLeftY;

        public void setTopLeftX(int topLeftX){
            this.topLeftX=topLeftX;
        }

        public int getTopLeftX(){
            return topLeftX;
        }

        public void setTopLeftY(int topLeftY){
            this.topLeftY=topLeftY;
        }

        public int getTopLeftY(){
            return topLeftY;
        }

        public void setTopRightX(int topRightX){
            this.topRightX=topRightX;
        }

        public int getTopRightX(){
            return topRightX;
        }

        public void setTopRightY(int topRightY){
            this.topRightY=topRightY;
        }

        public int getTopRightY(){
            return topRightY;
        }

        public void setBottomRightX(int bottomRightX){
            this.bottomRightX=bottomRightX;
        }

        public int getBottomRightX(){
            return bottomRightX;
        }

        public void setBottomRightY(int bottomRightY){
            this.bottomRightY=bottomRightY;
        }

        public int getBottomRightY(){
            return bottomRightY;
        }

        public void setBottomLeftX(int bottomLeftX){
            this.bottomLeftX=bottomLeftX;
        }

        public int getBottomLeftX(){
            return bottomLeftX;
        }

        public void setBottomLeftY(int bottomLeftY){
            this.bottomLeftY=bottomLeftY;
        }

        public int getBottomLeftY(){
            return bottomLeftY;
        }

        @Override
        public String toString() {
            // With nothing set, this gives "[topLeftX=0, topLeftY=0, ..., bottomLeftY=0]", since
            // every int field defaults to 0.
            return  "[topLeftX="+topLeftX
                    +", topLeftY="+topLeftY
                    +", topRightX="+topRightX
                    +", topRightY="+topRightY
                    +", bottomRightX="+bottomRightX
                    +", bottomRightY="+bottomRightY
                    +", bottomLeftX="+bottomLeftX
                    +", bottomLeftY="+bottomLeftY+"]";
        }
    }
}

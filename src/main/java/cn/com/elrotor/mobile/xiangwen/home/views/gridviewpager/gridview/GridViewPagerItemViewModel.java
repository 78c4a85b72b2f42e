/*
 * Serializable holder for one grid entry's text, image URL and link.
 */
package cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager.gridview;

import java.io.Serializable;

public class GridViewPagerItemViewModel implements Serializable{
    public String text;
    public String imageUrl;
    public String link;
}

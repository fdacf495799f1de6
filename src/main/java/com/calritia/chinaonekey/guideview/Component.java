/*
 * Describes a view placed relative to a target. An implementation inflates its view and reports an
 * anchor side (ANCHOR_*), an alignment along it (FIT_*) and x/y offsets; CIRCLE and ROUNDRECT name
 * shapes.
 */
package com.calritia.chinaonekey.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {


    public static final int CIRCLE =  1 ;
    public static final int ROUNDRECT =  0 ;

    public static final int ANCHOR_LEFT =  1 ;
    public static final int ANCHOR_TOP = 2  ;
    public static final int ANCHOR_RIGHT =  3 ;
    public static final int ANCHOR_BOTTOM = 4   ;
    public static final int ANCHOR_OVER =  5 ;


    /**
     * The FIT values 16, 32 and 48 do not overlap the anchor values 1 to 5.
     */
    public static final int FIT_START =  16 ;
    public static final int FIT_END =  48 ;
    public static final int FIT_CENTER =  32 ;


    View getView(LayoutInflater inflater);
    int getAnchor();
    int getFitPosition();
    int getXOffset();
    int getYOffset();
}

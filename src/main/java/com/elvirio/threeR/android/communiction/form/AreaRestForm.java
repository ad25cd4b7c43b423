/*
 * Wraps one list of area entries. The list starts empty, the getter returns it by reference, and
 * the setter replaces it and stores null as given.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RESTエリア画面
 *
 */
public class AreaRestForm implements Serializable {

    private static final long serialVersionUID = -7345915662350384765L;

    private List<AreaListRestForm> area_info_array = new ArrayList<AreaListRestForm>();

    public List<AreaListRestForm> getArea_info_array() {
        return area_info_array;
    }

    public void setArea_info_array(List<AreaListRestForm> area_info_array) {
        this.area_info_array = area_info_array;
    }

}

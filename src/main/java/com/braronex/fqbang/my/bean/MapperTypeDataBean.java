/*
 * data is a list of tiles, each a map_url and map_name pair, in the list's order. A reply without
 * data leaves getData returning null rather than an empty list.
 */
package com.braronex.fqbang.my.bean;

import java.util.List;

/**
 * Reply of Home/Borrow/getMapperType: the home tiles in order.
 */
public class MapperTypeDataBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String map_url;
        private String map_name;

        public String getMap_url() {
            return map_url;
        }

        public String getMap_name() {
            return map_name;
        }
    }
}

/*
 * Gson model of one sheet's content returned by WebService.getData. toJSON produces the string
 * that Menujosh caches under "data" plus the sheet name.
 */
package vellania.mudikyes.mudiksweru.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class Data {
    public ArrayList<Item> items;
    public ArrayList<Delok> delok;

    public class Item {
        public String title;
        public String image;
        public String content;
        public String weburl;
        public String video;
    }

    public class Delok {
        public String weburl;
    }

    public String toJSON() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}

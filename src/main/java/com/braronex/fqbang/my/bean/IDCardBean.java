/*
 * Serializable holder for an ID card recognition result, with public fields and nested Legality
 * and Birthday parts; being Serializable lets it be put into an Intent or Bundle as an extra.
 */
package com.braronex.fqbang.my.bean;

import java.io.Serializable;

public class IDCardBean implements Serializable {

    public String side;
    public long time_used;
    public String request_id;
    public String issued_by;
    public String gender;
    public String name;
    public String race;
    public String valid_date;
    public String id_card_number;
    public String address;
    public Legality legality;
    public Birthday birthday;

    public class Legality implements Serializable {
        public double ID_Photo;
    }

    public class Birthday implements Serializable {
        public String year;
        public String day;
        public String month;
    }
}

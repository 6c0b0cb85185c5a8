/*
 * Holds one bookable time slot as a flat record; Lombok generates a getter and setter for every
 * field, and no value is checked or derived.
 */
package com.gallarix.user.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Appointment{


    private String iuid;
    private String doctorid;
    private String the_date;
    private String timeid;
    private String time_name;
    private String am_pm;     // AM  上午 ，PM 下午
    private int all_num;      // 总人数
    /**
     * Kept apart from all_num with no check between them, so callers comparing the two must handle
     * any pair of values.
     */
    private int regist_num;   // 已预约人数
    private String the_class;
    private String departsid;
    private double price;
    private String level_class;
    private String the_level;
    private String name;
    private String img;
    private String the_note;
}

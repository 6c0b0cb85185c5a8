package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One half-day of a doctor's registration numbers under its AppointmentTitle: the half-day (am_pm),
 * the numbers left and the day (time); price, doctor_class and IUID are copied from the doctor.
 */
@Getter
@Setter
public class AppointmentDetail extends BaseNode {

    private String IUID;
    private String am_pm;
    private int remaining_num;
    private String time;
    private double price;
    private String doctor_class;

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}

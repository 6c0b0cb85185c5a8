package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** One drug line of a prescription in my prescriptions; iuid and state are copied from its head. */
@Getter
@Setter
public class PrescriptionDetail extends BaseNode {
    private String iuid;
    private String state;
    private String name;
    private double price;

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}

/*
 * Expandable header node for a node-based adapter library. Lombok supplies plain accessors for the
 * fields, while the child list is exposed through the library's getChildNode so the adapter can
 * show the children under this header.
 */
package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AppointmentTitle extends BaseExpandNode implements NodeFooterImp {

    private String IUID;
    private String doctor_class;
    private double price;
    private String the_level;
    private String name;
    private String img;
    private String the_note;
    /**
     * Starts as an empty list, so getChildNode returns a non-null list until setChildNode stores a
     * caller's list, which is kept by reference.
     */
    private List<BaseNode> childNode = new ArrayList<>();

    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    /**
     * Returning null tells the adapter this header has no footer row.
     */
    @Override
    public BaseNode getFooterNode() {
        return null;
    }
}

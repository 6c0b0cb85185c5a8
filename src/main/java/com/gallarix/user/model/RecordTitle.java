package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Group header of the skin test records (TestRecordActivity): one day, with that day's records as
 * children.
 */
@Getter
@Setter
public class RecordTitle extends BaseExpandNode {

    private String title;
    private List<BaseNode> childNode = new ArrayList<>();

    public RecordTitle(String title) {
        this.title = title;
    }

    /** Written by hand: Lombok's setter is not seen from Kotlin, where the records come as List<RecordDetail>. */
    public void setChildNode(List<? extends BaseNode> childNode) {
        this.childNode = new ArrayList<>(childNode);
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
}

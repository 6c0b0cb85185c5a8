package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One skin test record (TestRecordActivity): its id, time and score, and its place in its day's
 * group (index of length), which shapes the row's card.
 */
@Getter
@Setter
public class RecordDetail extends BaseNode {

    private String iuid;
    private String date;
    private String score;
    private int index;
    private int length;

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}

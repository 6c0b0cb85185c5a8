package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One option of a questionnaire question (or, when text is set, its written answer in title);
 * parentId is the question's id, check whether it is chosen.
 */
@Getter
@Setter
public class WzDetail extends BaseNode {
    private String id;
    private String title;
    private String parentId;
    private boolean check;
    private boolean single;
    private boolean text;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public boolean isText() {
        return text;
    }

    public void setText(boolean text) {
        this.text = text;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}

package com.gallarix.user.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * One project of a "childs" list of /index/finProject_theclass, a leaf row of the project dialog.
 */
public class ProjectDetail extends BaseNode {
    @JSONField(name = "IUID")
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}

package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Header row of the project dialog's right list; its children are the ProjectDetail rows.
 */
public class ProjectTitle extends BaseNode {
    private String title;
    private String id;
    private List<BaseNode> childNode;

    public ProjectTitle(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
}

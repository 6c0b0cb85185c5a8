/*
 * Tree node for a cart list that has no children; getChildNode returns null to mark it as a leaf.
 */
package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class CartFooter extends BaseNode {

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}

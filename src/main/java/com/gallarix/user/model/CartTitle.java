package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One hospital's group in the shopping cart (ShopCartActivity): its lines (CartGoods) as child
 * nodes and a CartFooter. select_flag from the server: anything but "0" selects the group.
 */
@Getter
@Setter
public class CartTitle extends BaseExpandNode implements NodeFooterImp {
    private String hospitalid;
    private String hospital_name;
    private String select_flag;
    private int count;
    private boolean isSelect;
    private List<BaseNode> childNode;
    private BaseNode footerNode;

    public void setSelect_flag(String select_flag) {
        this.select_flag = select_flag;
        isSelect = select_flag != null && !select_flag.equals("0");
    }

    @SuppressWarnings("unchecked")
    public void setChildNode(List<? extends BaseNode> childNode) {
        this.childNode = (List<BaseNode>) childNode;
    }

    public void setFooterNode(BaseNode footerNode) {
        this.footerNode = footerNode;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    @Override
    public BaseNode getFooterNode() {
        return footerNode;
    }
}

/*
 * A node holding one header model and a link back to the previous node, so that nodes chain from
 * newest to oldest.
 */
package com.priberix.trade.stickyheader;

/**
 * 单向链表
 */

public class StickyHeaderNode<T> {

    //当前节点的配置申明
    private IStickyHeaderModel<T> mModel;
    //上一个节点
    private StickyHeaderNode<T> mPrevNode;

    public void setPrevNode(StickyHeaderNode<T> prevNode) {
        mPrevNode = prevNode;
    }

    public IStickyHeaderModel<T> getStickyHeaderModel() {
        return mModel;
    }

    public void setStickyHeaderModel(IStickyHeaderModel<T> model) {
        mModel = model;
    }

    /**
     * Returns null until setPrevNode is called.
     */
    public StickyHeaderNode<T> getPrevNode() {
        return mPrevNode;
    }
}

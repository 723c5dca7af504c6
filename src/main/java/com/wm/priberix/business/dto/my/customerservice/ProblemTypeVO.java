/*
 * A node in a tree of problem types, with an id, a parent id, a title, an image-upload flag and
 * child nodes; it is exposed as a LabelItem through its name.
 */
package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.LabelItem;

import java.util.List;

public class ProblemTypeVO implements INoConfuse, LabelItem {
    public long id;
    public long pid;
    public String name; // 问题标题
    public boolean uploadImg;
    /**
     * Each child is another ProblemTypeVO, so toString recurses through the whole subtree beneath
     * this node.
     */
    public List<ProblemTypeVO> children; //这个资源的所有下层资源

    @Override
    public String toString() {
        return "ProblemTypeVO{" +
                "id=" + id +
                ", pid=" + pid +
                ", name='" + name + '\'' +
                ", uploadImg=" + uploadImg +
                ", children=" + children +
                '}';
    }

    @Override
    public String getLabel() {
        return name;
    }

    /**
     * Returns the long id boxed as a Long.
     */
    public Object getKey() {
        return id;
    }
}

/*
 * Node of a two-level list of recent files. Each node has a type code, text, an optional
 * FileBucket and an expanded flag. Child nodes sit in a list that is created on the first addChild
 * call or supplied through setChild, so getChild can return null for a node that has never had
 * children. Nodes sort case-insensitively by text, and texts that differ only in case compare as
 * equal.
 */
package io.jalnetix.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecentFileItem implements Serializable, Comparable<RecentFileItem>
{

    public static final int PARENT = 0;

    public static final int CHILD = 1;

    public static final int CHILD_PICTURE = 2;

    /**
     * 0x3 is binary 11, enough bits to hold PARENT, CHILD and CHILD_PICTURE (0, 1, 2).
     */
    public static final int CHILD_MASK = 0x3;

    private int type;

    private String text;

    private FileBucket fileBucket;

    private boolean isExpand;

    /**
     * Null until addChild or setChild runs.
     */
    private List<RecentFileItem> child;

    public RecentFileItem(String text, int type)
    {
        super();
        this.type = type;
        this.text = text;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public void setIsExpand(boolean isExpand)
    {
        this.isExpand = isExpand;
    }

    public boolean isExpand()
    {
        return isExpand;
    }

    /**
     * Stores the caller's list itself, so a later addChild changes that same list object.
     */
    public void setChild(List<RecentFileItem> child)
    {
        this.child = child;
    }

    public List<RecentFileItem> getChild()
    {
        return child;
    }

    public void addChild(RecentFileItem child)
    {
        if (this.child == null)
        {
            this.child = new ArrayList<RecentFileItem>();
        }
        this.child.add(child);
    }

    /**
     * Position must lie between 0 and the current size; on a newly created list only 0 is
     * accepted, and other values throw IndexOutOfBoundsException.
     */
    public void addChild(int position, RecentFileItem child)
    {
        if (this.child == null)
        {
            this.child = new ArrayList<RecentFileItem>();
        }
        this.child.add(position, child);
    }

    public FileBucket getFileBucket()
    {
        return fileBucket;
    }

    public void setFileBucket(FileBucket fileBucket)
    {
        this.fileBucket = fileBucket;
    }

    /**
     * Null text on either node throws NullPointerException.
     */
    @Override
    public int compareTo(RecentFileItem another)
    {
        return compareByText(another);
    }

    /**
     * compare item by text
     * 
     * @param another
     *            the item to compare with
     */
    private int compareByText(RecentFileItem another)
    {
        final String bucket1 = this.getText();
        final String bucket2 = another.getText();
        // Only the case-insensitive result decides. "apple" against "Banana" gives -1, and "Apple"
        // against "apple" gives 0, so a stable sort such as Collections.sort keeps such pairs in
        // their input order.
        int compare = bucket1.toLowerCase().compareTo(bucket2.toLowerCase());
        int compare2 = bucket1.compareTo(bucket2);
        if (compare < 0)
        {
            return -1;
        }
        else if (compare > 0)
        {
            if (compare2 < 0)
            {
                return 1;
            }
            else if (compare2 > 0)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
        else
        {
            return 0;
        }
    }
}

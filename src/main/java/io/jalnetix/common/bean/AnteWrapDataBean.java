/*
 * Serializable entry that pairs an AnteType with an id string, display text and a notice flag. The
 * three static factories build the special entries. Each gets a fixed id so it can be told apart
 * from ordinary entries, and display text formatted from app string resources through
 * MainApplication's base context.
 */
package io.jalnetix.common.bean;

import io.jalnetix.MainApplication;
import io.jalnetix.R;

import java.io.Serializable;

public class AnteWrapDataBean implements Serializable
{
    /**
     * Fixed id for the MORE_MEMBER entry built by getMoreMemberWrapBean.
     */
    private static final String ANTE_MORE_MEMBER_VALUE = "-111";

    private AnteType anteType;

    private String id;

    private String showText;
    
    /**
     * Not set by the constructor, so it starts false until setNotice is called.
     */
    private boolean isNotice;

    public AnteWrapDataBean(AnteType anteType, String id, String showText)
    {
        this.anteType = anteType;
        this.id = id;
        this.showText = showText;
    }

    public AnteType getAnteType()
    {
        return anteType;
    }

    public void setAnteType(AnteType anteType)
    {
        this.anteType = anteType;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getShowText()
    {
        return showText;
    }

    public boolean isNotice()
    {
        return isNotice;
    }

    public void setNotice(boolean isNotice)
    {
        this.isNotice = isNotice;
    }

    public void setShowText(String showText)
    {
        this.showText = showText;
    }

    public static AnteWrapDataBean getAllMemberWrapBean(int memCount)
    {
        // The id is Integer.MAX_VALUE as text, "2147483647", and memCount fills the format
        // argument of the resource string.
        return new AnteWrapDataBean(AnteType.ALL_MEMBER, String.valueOf(Integer.MAX_VALUE), MainApplication.getInstance().getBaseContext().getString(R.string.ante_all_member_show_text, memCount));
    }

    public static AnteWrapDataBean getAllDeptMemberWrapBean(int deptMemCount)
    {
        // The id is Integer.MAX_VALUE - 10, "2147483637", so it differs from the all-member id.
        return new AnteWrapDataBean(AnteType.DEPT_ALL_MEMBER, String.valueOf(Integer.MAX_VALUE - 10), MainApplication.getInstance().getBaseContext().getString(R.string.ante_all_dept_member_show_text, deptMemCount));
    }

    public static AnteWrapDataBean getMoreMemberWrapBean()
    {
        return new AnteWrapDataBean(AnteType.MORE_MEMBER, ANTE_MORE_MEMBER_VALUE, MainApplication.getInstance().getBaseContext().getString(R.string.ante_more_member_show_text));
    }

}

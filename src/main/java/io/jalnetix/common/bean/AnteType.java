/*
 * Lists the five kinds of entry that AnteWrapDataBean tags itself with.
 */
package io.jalnetix.common.bean;

public enum AnteType
{
    MORE_MEMBER,
    ALL_MEMBER,
    DEPT_ALL_MEMBER,
    MEMBER_ONLY,
    COMMAND;
}

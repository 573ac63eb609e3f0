/*
 * Key of a task: a relative text naming its group and a seq within that group, joined as text_seq.
 * The text's prefix decides whether the task is related to others.
 */
package com.draranex.android.taskschedule.task;

/**
 * 作为任务的标志的TTaskIdentity，一般而已用户可以任意直接赋值为任务的标志。
 * 用户按照需求，可以比较精准的控制任务的执行、添加、移除等一些策略。
 * 当在任务的执行过程中，该结果就是作为判断相互之间是否是相关的一个条件。
 */
public class TTaskIdentity {
    /**
     * 相关的key值，这里相当于一个任务的类型
     */
    private String relativeText = "";
    /**
     * 在这个relativeText的情况下，TTask的唯一的排列值，
     */
    private int seq;

    public TTaskIdentity(String relativeText, int seq) {
        this.relativeText = relativeText;
        this.seq = seq;
    }

    /**
     * 获取相对的id
     *
     * @return relativeText
     */
    public String getRelativeText() {
        return relativeText;
    }

    /**
     * 获取这个Task当前的key，由relativeText和seq拼接而成，
     * 外部拿到Result就能知道这个result是属于哪个task的了。
     */
    public String getKeyText() {
        // For example ("test", 3) gives test_3. Results are matched by this text, so an equal text
        // and seq give an equal key.
        return toString();
    }

    /**
     * 获取该任务的排列值
     *
     * @return 该任务的seq
     */
    public int getSeq() {
        return seq;
    }

    /**
     * 该方法生成一个默认的无归属的Task标志，不会和其他的相关的Task产生关注
     */
    public static TTaskIdentity generateUniqueIdentity() {
        // Seq is always 0 here, so the key looks like no_relative_7_0.
        return new TTaskIdentity(TTaskIdentityGenerator.generateDefaultIdentityText(), 0);
    }

    @Override
    public String toString() {
        return relativeText + "_" + seq;
    }

    /**
     * 判断是否是与其他任务相关的Task。relativeText以NO_RELATIVE开头的为
     * 独立的Task，其余的为相关的Task。
     * @return true 表示与其他任务相关
     */
    public boolean isRelativeTask() {
        // Text from generateUniqueIdentity always has this prefix. A caller-chosen text beginning
        // with no_relative_ is treated as independent as well.
        if (relativeText.startsWith(TTaskIdentityGenerator.NO_RELATIVE)) {
            return false;
        }

        return true;
    }
}

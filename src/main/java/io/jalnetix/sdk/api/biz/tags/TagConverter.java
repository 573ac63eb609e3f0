/*
 * Converts message tags between server ApiMessageTag items and local TagBean records. Duplicate
 * tag ids are dropped on the way in, and only id and name are copied on the way out.
 */
package io.jalnetix.sdk.api.biz.tags;

import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.tags.TagBean;
import io.jalnetix.sdk.data.ApiMessageTag;

import java.util.ArrayList;
import java.util.List;

public class TagConverter {

    /**
     * 从 server 端 服务端来的 tags 转换为 本地 【tagBean】 类型
     */
    public static List<TagBean> buildTagBeans(List<ApiMessageTag> apiTagSets, int messageId) {
        List<TagBean> tagBeans = new ArrayList<>();

        if (UserPeerUtils.isListEmpty(apiTagSets)) {
            return tagBeans;
        }

        // 过滤重复
        for (ApiMessageTag apiTagSet : apiTagSets) {
            String tagId = apiTagSet.getTagId();
            // Duplicates are judged by case-insensitive tagId against the beans built so far, so
            // for ids "A" then "a" only the first is kept. The scan is linear for each item.
            if (indexOfTag(tagId, tagBeans) != -1) {
                Logger2.info("buildTagBeanByApiList", "服务端返回的标签集合中有重复的。tagId = " + tagId);
                continue;
            }

            TagBean tagBean = new TagBean(apiTagSet.getTagId(), apiTagSet.getTagName(), 0, messageId);
            tagBeans.add(tagBean);
        }


        return tagBeans;
    }



    /**
     * Returns the position of the first bean whose id equals tagId ignoring case. It returns -1
     * when UserPeerUtils.isListEmpty reports the list empty or when nothing matches.
     */
    public static int indexOfTag(String tagId, List<TagBean> tagBeanList) {
        if (UserPeerUtils.isListEmpty(tagBeanList)) {
            return -1;
        }

        int count = tagBeanList.size();

        for (int i = 0; i < count; i++) {
            TagBean tag = tagBeanList.get(i);
            if (tagId.equalsIgnoreCase(tag.getTagId())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 申请上报 server 的数据
     *
     * @param tagBeans 本地使用的 Tag 数据集。
     *
     */
    public static List<ApiMessageTag> toApiTags(List<TagBean> tagBeans) {
        List<ApiMessageTag> apiTags = new ArrayList<>();
        if (UserPeerUtils.isListEmpty(tagBeans)) {
            return apiTags;
        }

        // Copies only id and name, keeping input order and any duplicates.
        for (TagBean tag : tagBeans) {
            ApiMessageTag apiTag = new ApiMessageTag(tag.getTagId(), tag.getTagName());
            apiTags.add(apiTag);
        }

        return apiTags;
    }
}

/*
 * Caches notice-type settings per commId and remind-type settings per peer id, built from
 * Parameter lists, and publishes them through two BehaviorSubjects. The refresh methods apply only
 * entries with the matching key and update the maps in place. They emit a snapshot only if
 * something changed and the list is not community-scoped. The maps and subjects are created in
 * onStart and are null before it, so no refresh or getter should be used until the module has
 * started. onStop clears the maps but keeps the subjects.
 */
package io.jalnetix.sdk.api.biz.notice;

import android.util.SparseArray;

import io.jalnetix.sdk.api.biz.BizModule;
import io.jalnetix.sdk.api.data.profile.MessageNoticeWrap;
import io.jalnetix.sdk.api.data.profile.MessageRemindWrap;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.parameter.model.NoticyType;
import io.jalnetix.sdk.dao.parameter.model.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProfileCache extends BizModule {

    private HashMap<String, MessageNoticeWrap> noticeMap;
    private SparseArray<MessageRemindWrap> remindMap;


    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so late observers still
     * receive the current state.
     */
    private io.reactivex.subjects.BehaviorSubject<List<MessageNoticeWrap>> noticeSubject;
    private io.reactivex.subjects.BehaviorSubject<SparseArray<MessageRemindWrap>> remindSubject;


    public ProfileCache() {

    }


    public void refreshParameters(List<Parameter> parameter, boolean isCommunityParameter) {
        // 刷新免打扰相关的集合到 map，并且发送 subject 到更新
        refreshNoticeParameters(parameter, isCommunityParameter);
    }

    // 刷新 提醒 的相关 paramter
    public void refreshRemindParameters(List<Parameter> parameter, boolean isCommunityParameter) {
        // Seeds a default entry from buildDefaultGlobalNoticeWrap under the empty-string key if
        // none is stored. This runs before the empty-list check, so the entry exists even when no
        // parameter is applied.
        if (noticeMap.get("") == null) {
            MessageNoticeWrap wrap = MessageNoticeWrap.buildDefaultGlobalNoticeWrap();
            noticeMap.put("", wrap);
        }

        if (parameter.size() == 0) {
            return;
        }

        boolean isNeedRefresh = false;
        for (Parameter p : parameter) {
            // The non-short-circuit |= still applies every parameter. For a list with one
            // importance key and one other key, the flag becomes true on the first and stays true.
            isNeedRefresh |= applyRemindParameter(p);
        }

        // Community lists update remindMap without emitting; only non-community refreshes notify
        // subscribers.
        if (isNeedRefresh && !isCommunityParameter) {
            this.remindSubject.onNext(remindMap);
        }
    }

    // 刷新 免打扰 的相关 paramter
    public void refreshNoticeParameters(List<Parameter> parameter, boolean isCommunityParameter) {
        Logger2.debug("ProfileCache", "refreshParameterCacheByCommId parameter.Size = " + parameter.size());
        if (noticeMap.get("") == null) {
            MessageNoticeWrap wrap = MessageNoticeWrap.buildDefaultGlobalNoticeWrap();
            noticeMap.put("", wrap);
        }

        boolean isNeedRefresh = false;
        for (Parameter p : parameter) {
            isNeedRefresh |= applyNoticeParameter(p);
        }

        if (isNeedRefresh && !isCommunityParameter) {
            // Emits a freshly built list from the map rather than the map itself.
            this.noticeSubject.onNext(getNoticeWrapList());
        }

    }

    private boolean applyRemindParameter(Parameter p) {
        if (!p.getKey().equals("COMMON:io.jalnetix.chat.importance")) {
            return false;
        }

        int peerId = p.getPeerId();

        // Reuses the existing wrap for this peer id, so only its remind type changes; an unseen id
        // gets a new wrap.
        MessageRemindWrap remind = remindMap.get(peerId);
        if (remind == null) {
            remind = new MessageRemindWrap(peerId);
        }
        remind.setRemindType(p.getValue());

        remindMap.put(peerId, remind);
        return true;
    }

    private boolean applyNoticeParameter(Parameter p) {
        if (!p.getKey().equals("COMMON:io.jalnetix.common.noticy.noticetype")) {
            return false;
        }

        String commId = p.getCommId();

        MessageNoticeWrap noticeWrap = noticeMap.get(commId);
        if (noticeWrap == null) {
            noticeWrap = new MessageNoticeWrap();
            noticeWrap.setCommId(commId);
        }

        // This default is kept when the value names no NoticyType constant, so a bad value yields
        // At_ME instead of failing the refresh.
        NoticyType type = NoticyType.At_ME;
        try {
            type = NoticyType.valueOf(p.getValue());
        } catch (IllegalArgumentException e) {
            Logger2.error("ProfileCache", "refreshMessageNoticeType 时，NoticyType 转换出现错误。将提醒方式设置为默认的 At_ME" + "得到的 parameter.getValue()" + " = " + p.getValue());
            e.printStackTrace();
        }

        noticeWrap.setNoticyType(type);

        noticeMap.put(commId, noticeWrap);
        return true;
    }

    public List<MessageNoticeWrap> getNoticeWrapList() {
        // Returns a new list on each call; its order follows HashMap iteration and is not fixed.
        if (noticeMap.size() == 0) return new ArrayList<>();

        List<MessageNoticeWrap> list = new ArrayList<>();
        Iterator<Map.Entry<String, MessageNoticeWrap>> iterator = noticeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MessageNoticeWrap> entry = iterator.next();
            list.add(entry.getValue());
        }
        return list;
    }

    public HashMap<String, MessageNoticeWrap> getNoticeWrapMap() {
        // Returns the live map, so changes made by the caller alter the cache.
        return noticeMap;
    }

    public SparseArray<MessageRemindWrap> getRemindWrapMap() {
        return remindMap;
    }


    public io.reactivex.subjects.BehaviorSubject<List<MessageNoticeWrap>> getNoticeWrapSubject() {
        return noticeSubject;
    }

    public io.reactivex.subjects.BehaviorSubject<SparseArray<MessageRemindWrap>> getRemindWrapSubject() {
        return remindSubject;
    }


    @Override
    protected void onStart() {
        noticeMap = new HashMap();
        remindMap = new SparseArray<>();

        noticeSubject = io.reactivex.subjects.BehaviorSubject.create();
        remindSubject = io.reactivex.subjects.BehaviorSubject.create();
    }

    @Override
    protected void onStop() {
        noticeMap.clear();
        remindMap.clear();
    }
}

/*
 * Builds announcement RPC requests, sends them through CoreClient and maps the responses. Read and
 * delete return the seq from ResponseSeq. Upsert returns the Announcement it built and sent, once
 * the server replies. Listing converts each ApiAnnouncement, and getAnnouncement is a list call
 * limited to one item.
 */
package io.jalnetix.sdk.api.biz.announcement;

import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.dao.announcement.model.Announcement;
import io.jalnetix.sdk.data.ApiAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestDeleteCommunityAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestListAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestReadAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestUpSetCommunityAnnouncement;
import io.jalnetix.sdk.data.rpc.ResponseListAnnouncement;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementRemote {

    private CoreClient client;

    public AnnouncementRemote(CoreClient client) { this.client = client; }

    // 公告已读
    public Maybe<Integer> readAnnouncement(String commId, long rid) {
        RequestReadAnnouncement request = new RequestReadAnnouncement(commId, rid);
        return client.request(request).map(ResponseSeq::getSeq);
    }

    // 添加或更新公告
    public Maybe<Announcement> upsertAnnouncement(String commId, String content) {
        long date = System.currentTimeMillis();
        // The rid and date are made on the client, so the returned Announcement matches what was
        // sent. toAnnouncement discards the response's seq.
        long rid = RandomUtils.nextRandomLong();
        ApiAnnouncement anno = new ApiAnnouncement(
                rid, commId, content, date, AuthBizApi.getInstance().getStoredFlag());
        RequestUpSetCommunityAnnouncement request = new RequestUpSetCommunityAnnouncement(commId, anno);
        return client.request(request).map(seq -> toAnnouncement(anno, seq));
    }

    private static Announcement toAnnouncement(ApiAnnouncement anno, ResponseSeq ignored) throws Exception {
        return Announcement.fromApi(anno);
    }


    // 删除公告
    public Maybe<Integer> deleteAnnouncement(String commId, long rid) {
        RequestDeleteCommunityAnnouncement request = new RequestDeleteCommunityAnnouncement(commId, rid);

        return client.request(request).map(AnnouncementRemote::extractSeq);
    }

    private static Integer extractSeq(ResponseSeq seq) throws Exception {
        return seq.getSeq();
    }

    // 列出公告
    public Maybe<List<Announcement>> listAnnouncements(String commId, Long startRid, int limit) {
        RequestListAnnouncement request = new RequestListAnnouncement(commId, startRid, limit);
        return client.request(request)
                .map(ResponseListAnnouncement::getAnnos)
                .map(AnnouncementRemote::convertAnnouncements);
    }

    /**
     * An empty list gives an empty result. Each element must be an ApiAnnouncement, or the cast
     * throws ClassCastException.
     */
    private static List convertAnnouncements(List apiAnnos) throws Exception {
        List result = new ArrayList();
        for (int i=0; i<apiAnnos.size(); i++) {
            result.add(Announcement.fromApi((ApiAnnouncement)apiAnnos.get(i)));
        }
        return result;
    }

    // 只取群最新的一条公告
    public Maybe<Announcement> getAnnouncement(String commId) {
        // Uses a null start rid and a limit of 1. An empty list makes the Maybe complete without a
        // value, which is what lets AnnouncementManager.fetchAnnouncement end with nothing.
        return listAnnouncements(commId, null, 1)
                .filter(AnnouncementRemote::hasAnnouncements)
                .map(AnnouncementRemote::firstAnnouncement);
    }

    private static boolean hasAnnouncements(List annos) throws Exception {
        return (null != annos && annos.size() > 0);
    }

    private static Announcement firstAnnouncement(List annos) throws Exception {
        return (Announcement)annos.get(0);
    }

}

package io.jalnetix.sdk.api.biz.eventbus;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;

/**
 * The result reports whether the update was handled, but EventBusSubscriber.onEvent discards it.
 */
public interface EventProcessor {
    /**
     * 处理通过 EventBus 收到的 update 数据
     */
    boolean processEventBus(MtprotoUpdate update);
}

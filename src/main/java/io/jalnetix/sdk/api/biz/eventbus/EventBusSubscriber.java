package io.jalnetix.sdk.api.biz.eventbus;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;

public class EventBusSubscriber {

    private EventProcessor processor;

    /**
     * 注册接收事件
     */
    public void register(EventProcessor eventProcessor){
        // The processor is set first, so an update posted from another thread while this
        // registers is not dropped by the null check in onEvent.
        setProcessor(eventProcessor);
        EventBusUtil.register(this);
    }

    /**
     * 设置事件的处理类
     */
    private void setProcessor(EventProcessor eventProcessor) {
        this.processor = eventProcessor;
    }

    /**
     * EventBus 注册接收事件的地方
     */
    public void onEvent(MtprotoUpdate update){
        if(null != processor){
            processor.processEventBus(update);
        }
    }

    /**
     * 释放资源
     */
    public void unregister(){
        // The processor stays set; only the registration is removed.
        EventBusUtil.unregister(this);
    }
}

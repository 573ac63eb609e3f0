package io.jalnetix.sdk.api.biz.eventbus;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;

public class EventBusSubscriber {

    private EventProcessor processor;

    /**
     * 注册接收事件
     */
    public void register(EventProcessor eventProcessor){
        // Registration happens before the processor is set; an event arriving in between is
        // ignored by the null check in onEvent.
        EventBusUtil.register(this);
        setProcessor(eventProcessor);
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

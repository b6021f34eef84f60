package com.talnora.mmsdk.share.callback;

/**
 * Holds the listener of the share that was sent to WeChat, until WeChat's answer comes back.
 */
public class EfunShareListenerManager {

    private static EfunShareListenerManager instance;

    private EfunWechatListener efunWechatShareListener;

    public static synchronized EfunShareListenerManager getInstance() {
        if (instance == null) {
            instance = new EfunShareListenerManager();
        }
        return instance;
    }

    public EfunWechatListener getEfunWechatShareListener() {
        return efunWechatShareListener;
    }

    public void setEfunWechatShareListener(EfunWechatListener efunWechatShareListener) {
        this.efunWechatShareListener = efunWechatShareListener;
    }
}

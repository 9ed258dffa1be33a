package com.pelvobex.chanjiaorong.im;

/**
 * Tencent IM login. The Tencent branch is off (App.isImTencent is false) and its SDK is not in the build,
 * so a login has nothing to reach and succeeds at once.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String userId, String userSig, OnLoginListener listener) {
        listener.onSuccess();
    }

    public interface OnLoginListener {
        void onSuccess();
    }
}

// Stand-in for the Moxie SDK's Encrypt hook: every task request body passes through the listener the app sets.
package com.moxie.client.encrypt;

public class Encrypt {

    private static final Encrypt INSTANCE = new Encrypt();

    private OnEncryptListener mListener;

    public static Encrypt getInstance() {
        return INSTANCE;
    }

    public void setOnEncryptListener(OnEncryptListener listener) {
        mListener = listener;
    }

    /**
     * The body as the listener rewrites it; unchanged when no listener is set.
     */
    public String encrypt(String body) {
        return mListener == null ? body : mListener.onEncrypt(body);
    }

    public interface OnEncryptListener {

        String onEncrypt(String bodyJsonStr);
    }
}

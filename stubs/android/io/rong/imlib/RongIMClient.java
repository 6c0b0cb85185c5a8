/*
 * Stand-in for RongCloud IMLib's RongIMClient: the IM service cannot be reached here, so the
 * client is never connected and connect() reports an error through the caller's callback.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Nothing to register: no message is ever received. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
    }

    /** Reports on the main thread, as the SDK does, that no connection could be made. */
    public static void connect(String token, final ConnectCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ConnectionErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    }

    /** Never connected, so there is nothing to log out of. */
    public void logout() {
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            UNCONNECTED
        }
    }

    public enum DatabaseOpenStatus {
    }

    public enum ConnectionErrorCode {
        /** The only error here: the RongCloud server is not reachable. */
        RC_NET_UNAVAILABLE
    }

    public abstract static class ConnectCallback {
        public abstract void onDatabaseOpened(DatabaseOpenStatus code);

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }
}

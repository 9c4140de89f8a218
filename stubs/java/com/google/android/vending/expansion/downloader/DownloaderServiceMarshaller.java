// Stand-in for the APK expansion downloader library (not served): only what the game calls.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {

    public static final int MSG_SET_DOWNLOAD_FLAGS = 1;
    public static final int MSG_REQUEST_CLIENT_UPDATE = 2;

    /** The game's calls to the service, sent as messages to the service's messenger. */
    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            @Override
            public void setDownloadFlags(int flags) {
                send(Message.obtain(null, MSG_SET_DOWNLOAD_FLAGS, flags, 0));
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Message msg = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
                msg.replyTo = clientMessenger;
                send(msg);
            }

            private void send(Message msg) {
                try {
                    service.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}

// Stand-in for the utility library's thread helper: a plain Thread plus a main-Looper Handler.
package mylibsutil.util;

import android.os.Handler;
import android.os.Looper;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;

public class UtilLib {

    private static UtilLib instance;

    public static synchronized UtilLib getInstance() {
        if (instance == null) {
            instance = new UtilLib();
        }
        return instance;
    }

    public void doBackGround(final IDoBackGround iDoBackGround) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                iDoBackGround.onDoBackGround(false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iDoBackGround.onCompleted();
                    }
                });
            }
        }).start();
    }

    public void handlerDoWork(final IHandler iHandler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                iHandler.doWork();
            }
        });
    }
}

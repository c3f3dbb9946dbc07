/*
 * A bare Android Service subclass; its public no-argument constructor lets the platform create it
 * when the service starts.
 */
package com.eldatia.lite.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.NotImplementedError;

public final class DownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    public DownloadService() {
        super();
    }
}

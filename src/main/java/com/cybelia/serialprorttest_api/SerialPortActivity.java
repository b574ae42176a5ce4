/*
 * Abstract base activity that opens a serial device in onCreate and starts a background thread.
 * That thread repeatedly reads chunks of up to 64 bytes and passes each non-empty chunk to the
 * subclass's onDataReceived. The port is closed again in onDestroy. onDataReceived is therefore
 * called on the reader thread, not the UI thread.
 */
package com.cybelia.serialprorttest_api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import com.cybelia.serialprort.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public abstract class SerialPortActivity extends Activity {
    protected SerialPort mSerialPort;
    /**
     * Assigned only inside the reader loop, so it stays null until that thread has made its first
     * pass.
     */
    protected OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    protected Application mApplication;




    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            // The interrupt flag is checked only between reads; a read that is waiting for data
            // keeps the loop going until it returns or throws.
            while (!isInterrupted()) {
                System.out.println(isInterrupted());
                // The port may have failed to open or may already be closed
                if (mSerialPort == null) return;
                mOutputStream = mSerialPort.getOutputStream();
                mInputStream = mSerialPort.getInputStream();
                System.out.println("mInputStream" + mInputStream);
                int size;
                try {
                    // A fresh buffer is made each pass and only its first size bytes hold data; a
                    // read returning 0 or -1 is skipped without ending the loop.
                    byte[] buffer = new byte[64];
                    if (mInputStream == null) return;
                    size = mInputStream.read(buffer);
                    System.out.println("size" + size);
                    if (size > 0) {
                        onDataReceived(buffer, size);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = getApplication();
        try {
            // A failure to open is only reported by a toast; the reader thread still starts and
            // stops at once on the null port.
            try {
                mSerialPort = new SerialPort(new File("/dev/ttyS2"),115200,0);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Unable to open serial port", Toast.LENGTH_LONG).show();
            }
            mReadThread = new ReadThread();
            mReadThread.start();

        } catch (SecurityException e) {
            Toast.makeText(this, "No permission to access serial port", Toast.LENGTH_LONG).show();
        } catch (
                InvalidParameterException e) {
            Toast.makeText(this, "Invalid serial port parameters", Toast.LENGTH_LONG).show();
        }
    }


    protected abstract void onDataReceived(final byte[] buffer, final int size);

    @Override
    protected void onDestroy() {
        if (mReadThread != null)
            mReadThread.interrupt();
        closeSerialPort();
        mSerialPort = null;
        super.onDestroy();
    }
    public void closeSerialPort(){
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort=null;
        }
    }
}

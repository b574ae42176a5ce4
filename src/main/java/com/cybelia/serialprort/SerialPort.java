/*
 * Opens a device file for both reading and writing and hands out the two raw streams over it.
 * Callers read and write through those streams and call close when done.
 */
package com.cybelia.serialprort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 串口：以读写方式打开给定的设备文件
 */
public class SerialPort {

	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;

	public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
		// Access is checked before either stream opens, so an unreadable or unwritable device
		// fails with SecurityException and no stream is left open.
		if (!device.canRead() || !device.canWrite()) {
			throw new SecurityException("no read/write access to " + device);
		}
		mFileInputStream = new FileInputStream(device);
		mFileOutputStream = new FileOutputStream(device);
	}

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	public void close() {
		try {
			mFileInputStream.close();
			mFileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

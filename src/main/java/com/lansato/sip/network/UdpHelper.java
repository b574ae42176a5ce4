/*
 * Receives UDP datagrams on a loopback port and passes them to a protocol-parsing thread, and
 * sends command bytes to a second loopback port. The constructor starts an ExecCmdThread and a
 * ParseProtocolThread built on it. run() binds the socket, copies each datagram and hands it to
 * addDatas. Failed binds are retried every 5 seconds and receive errors cause a rebind, until
 * stopThread interrupts this thread and both workers.
 */
package com.lansato.sip.network;

import android.content.Context;
import android.util.Log;

import com.lansato.sip.util.NumberByteUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpHelper extends Thread {

    private final static String TAG = "wrtszsdk1";
    private final static int nativePort = 20191;
    private final static int port = 20193;
    /**
     * Replaced on every rebind; a close from stopThread makes a blocked receive throw, which ends
     * the inner loop.
     */
    private DatagramSocket datagramSocket;

    private ExecCmdThread execCmdThread;
    private ParseProtocolThread parseProtocolThread;
    private Context context;
    /**
     * Both worker threads are started here, before this thread runs, so the parser is already
     * running when the first datagram arrives.
     */
    public UdpHelper(Context context){
        this.context = context;
        Log.e(TAG, "UdpHelper:" );
        execCmdThread = new ExecCmdThread(context);
        execCmdThread.start();
        parseProtocolThread = new ParseProtocolThread(execCmdThread);
        parseProtocolThread.start();

    }


    @Override
    public void run() {
        super.run();
        while (!currentThread().isInterrupted()) { //异常结束或者服务停之后，可以重复再起
            try {
                datagramSocket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
            } catch (SocketException e) {
                Log.e(TAG, "UDP绑定端口出错");
                try {
                    // An interrupt during this pause comes from stopThread, so the thread ends
                    // instead of retrying the bind.
                    Thread.sleep(5000);
                } catch (InterruptedException interruptedException) {
                    Log.e(TAG, "UDP结束线程");
                    stopThread();
                    return;
                }
                continue;
            }

            byte[] bytes = new byte[1024];
            DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length);
            while (!currentThread().isInterrupted()) {
                try {
                    datagramSocket.receive(datagramPacket);
                    Log.e(TAG, "接收到数据：" + datagramPacket.getLength());
                    // The packet buffer is reused by the next receive, so each datagram is copied
                    // to an array of its exact length; a 300-byte datagram gives a 300-byte array.
                    byte[] currBuffer = new byte[datagramPacket.getLength()];
                    System.arraycopy(datagramPacket.getData(), 0, currBuffer, 0, datagramPacket.getLength());
                    Log.e("receive bytes", "[" + NumberByteUtil.bytes2String(currBuffer) + "]");
                    parseProtocolThread.addDatas(currBuffer);

                } catch (IOException e) { //网络中断，需重新起服务，使用break不直接return
                    // Also reached when stopThread closes the socket; the outer loop then ends
                    // because the interrupt flag is already set.
                    closeSocket();
                    break;
                }
            }
        }
    }

    /**
     * 关闭链接
     */
    private void closeSocket() {
        if (datagramSocket != null) {
            datagramSocket.close();
        }
    }


    public void stopThread() {
        // Interrupting before closing matters: the close wakes receive, and the outer loop must
        // already see the flag or it would bind again.
        interrupt(); //中断UDP服务线程
        closeSocket();
        if (parseProtocolThread != null) {
            parseProtocolThread.interrupt(); //中断解释协议线程
            parseProtocolThread.MyNotify();
        }
        if (execCmdThread != null) {
            execCmdThread.interrupt(); //中断执行线程
            execCmdThread.MyNotify();
        }
    }

    /**
     * 发送udp数据
     *
     * @param bytes
     * @throws IOException
     */
    public static void sendUDP(byte[] bytes) throws IOException {

        // Each call opens its own socket on a system-chosen port and closes it after sending to
        // nativePort on loopback.
        DatagramSocket datagramSocket = new DatagramSocket(); //任意端口
        InetAddress destIP = InetAddress.getByName("127.0.0.1");
        Log.e(TAG, "命令发送：" + destIP.getHostAddress());
        Log.e("send bytes", "[" + NumberByteUtil.bytes2String(bytes) + "]");
        DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, destIP, nativePort);
        datagramSocket.send(datagramPacket);
        datagramSocket.close();
    }
}

/*
 * Rebuilds WRTI frames from raw byte chunks and hands each decoded Protocol to an
 * ExecCmdInterface. addDatas() queues chunks and wakes run(), which calls packaging() to cut one
 * complete frame from the queue and then parse() to validate it. A frame split across chunks is
 * completed by byteLoss() pulling later chunks. Bytes left after a frame go back to the queue head
 * so they are scanned first.
 */
package com.lansato.sip.network;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Description: 处理RTI协议指令分解线程
 */
public class ParseProtocolThread extends Thread {
    private final static String TAG="ParseProtocolThread";
    /**
     * Raw chunks are kept in arrival order, and index 0 is always the next bytes to scan. This is
     * why leftovers are reinserted at the front.
     */
    private List<byte[]> dataList = Collections.synchronizedList(new LinkedList<byte[]>());
    private ExecCmdInterface execCmd;
    public ParseProtocolThread(ExecCmdInterface execCmd)
    {
        this.execCmd=execCmd;
    }
    /**
     * 添加一个原始数据，ParseProtocolThread将根据拼接协议结构，分解协议
     * @param datas
     */
    public void addDatas(byte[] datas){
        synchronized (this) {
            dataList.add(datas);
        }
        synchronized (this) {
            notify();
        }
    }

    private byte[] synPoll(){
        synchronized (this) {
            if (dataList.size() == 0)
                return null;
            else {
                byte[] tmpDatas=dataList.get(0);
                dataList.remove(0);
                return tmpDatas;
            }
        }
    }
    /**
     * Leftover bytes go back at the head so they stay ahead of newer chunks and the stream keeps
     * its order.
     */
    private void synAddFirst(byte[] data){
        synchronized (this){
            dataList.add(0, data);
        }
        synchronized (this) {
            notify();
        }
    }
    public void MyNotify() {
        synchronized (this) {
            notify();
        }
    }
    @Override
    public void run() {
        while (!currentThread().isInterrupted()) {
            byte[] datas=null;
            try {
                datas = packaging();
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            if(datas==null)
            {
                Log.e("TAG", "分解包错误");
                continue;
            }
            // A null frame, or one that fails parse(), is logged and dropped, and the loop blocks
            // for the next chunk.
            Protocol protocol=parse(datas);
            if(protocol==null){
                Log.e("TAG", "解析协议错误");
                continue;
            }
            else
                execCmd.add(protocol);
        }
    }
    /**
     * 将接收到的data转换为标准协议包
     * @return 协议包
     * @throws InterruptedException
     */
    private byte[] packaging() throws InterruptedException{
        synchronized (this) {
            if(dataList.isEmpty()){
                wait();
            }
        }
        byte[] tempDatas=synPoll();
        if(tempDatas==null)
            return null;
        int begin=0;//指向tempDatas开始解析的索引
        byte[] datas=null;
        boolean result=false;
        try {
            // Scans forward for the ASCII magic W R T I; any mismatch advances begin by one. If an
            // exception is thrown anywhere in this block, the empty catch leaves result false and
            // the whole chunk is discarded.
            while(begin<tempDatas.length){
                if(tempDatas[begin]!=new Integer('W').byteValue())
                {
                    begin++;
                    continue;
                }
                if(tempDatas[begin+1]!=new Integer('R').byteValue())
                {
                    begin++;
                    continue;
                }
                if(tempDatas[begin+2]!=new Integer('T').byteValue())
                {
                    begin++;
                    continue;
                }
                if(tempDatas[begin+3]!=new Integer('I').byteValue())
                {
                    begin++;
                    continue;
                }
                byte[] temByte = new byte[4];
                // The length sits at bytes 8 to 11 after the magic. If the chunk ends early, the
                // missing bytes stay zero.
                for (int i = 0; i < 4; i++) {
                    if(4+4+begin+i>=tempDatas.length)
                        break;
                    temByte[i] = tempDatas[4+4+begin+i];
                }
                int length=bs2int(temByte);
                // A length below the 12-byte header cannot be a frame, so the match is treated as
                // a false magic and scanning resumes one byte later.
                if(length<12)
                {
                    begin++;
                    continue;
                }

                datas=new byte[length];
                int dataLen=tempDatas.length-begin;
                // There are three cases for the bytes available from begin: exactly one frame, a
                // frame plus extra bytes, or a partial frame. Example: a 30-byte chunk with a
                // 20-byte frame at 0 copies 20 bytes and requeues the other 10 at the head.
                if(dataLen==length){
                    System.arraycopy(tempDatas, begin, datas, 0, dataLen);
                    result=true;
                    break;
                }else if(dataLen>length){
                    System.arraycopy(tempDatas, begin, datas, 0, datas.length);
                    int nextdataLen=dataLen-datas.length;
                    byte[] nextData=new byte[nextdataLen];
                    System.arraycopy(tempDatas, begin+datas.length, nextData, 0, nextdataLen);
                    this.synAddFirst(nextData);
                    result=true;
                    break;
                }else
                {
                    // For a partial frame, this chunk's bytes are copied and byteLoss fills the
                    // rest. If byteLoss throws, the catch swallows the exception and null is
                    // returned.
                    System.arraycopy(tempDatas, begin, datas, 0, dataLen);
                    byteLoss(datas, dataLen);
                    result=true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        if(result)
            return datas;
        else
            return null;
    }
    /**
     * Fills datas from index begin to its end with queued chunks. Example: a 100-byte frame with
     * 40 bytes copied needs 60. A 25-byte chunk is copied whole, and the call recurses needing 35.
     * A 50-byte chunk then supplies 35 and its last 15 bytes go back to the head.
     */
    private void byteLoss(byte[] datas,int begin) throws InterruptedException{
        //从dataList中继承数据，添加到datas中
        int length=datas.length-begin;
        if(length<=0)
            return;
        if(dataList.isEmpty()){
            //如果dataList是空，说明数据丢失，不采取措施
            synchronized (this) {
                // Gives the producer up to five seconds to deliver the rest. If nothing arrives,
                // the exception abandons the partial frame.
                wait(5000);
            }
            if(dataList.isEmpty())
                throw new IllegalStateException("incomplete packet");
        }
        byte[] inheritData=synPoll();
        int inhLength=inheritData.length;
        if(inhLength>=length){
            if(inhLength==length){
                System.arraycopy(inheritData, 0, datas, begin, length);
                return;
            }else{
                System.arraycopy(inheritData, 0, datas, begin, length);
                inhLength-=length;
                byte[] nextData=new byte[inhLength];
                System.arraycopy(inheritData, length, nextData, 0, inhLength);
                this.synAddFirst(nextData);
                return;
            }
        }else{
            System.arraycopy(inheritData, 0, datas, begin, inheritData.length);
            byteLoss(datas, begin+inheritData.length);
        }
    }
    /**
     * Accepts only an exact frame: the WRTI magic, command bytes 4 to 7, and a little-endian
     * length at bytes 8 to 11 that must equal the array length. The payload from byte 12 is set
     * only when non-empty.
     */
    private Protocol parse(byte[] datas){
        if(datas==null)
            return null;
        if(datas.length<12)
            return null;
        Protocol protocol=new Protocol();
        try {
            byte[] WRTI_Byte=new byte[4];
            byte[] CMD_Byte=new byte[4];
            byte[] LENGTH_Byte=new byte[4];
            System.arraycopy(datas, 0, WRTI_Byte, 0, 4);
            byte[] temWRTI=ProtocolAdapter.WRTI;
            for(int i=0;i<WRTI_Byte.length;i++)
                if(WRTI_Byte[i]!=temWRTI[i])
                    return null;
            System.arraycopy(datas, 4, CMD_Byte, 0, 4);
            protocol.setCommand(CMD_Byte);
            System.arraycopy(datas, 8, LENGTH_Byte, 0, 4);
            int length=bs2int(LENGTH_Byte);
            if(datas.length!=length)
                return null;
            int dataLength=datas.length-12;
            if(dataLength>0){
                byte[] dataDatas=new byte[dataLength];
                System.arraycopy(datas, 12, dataDatas, 0, dataLength);
                protocol.setDatas(dataDatas);
            }

            return protocol;
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Decodes little-endian, so bytes[3] ends up most significant. For example, {0x14,0,0,0} gives
     * 20, matching ProtocolAdapter.int2bs.
     */
    public static int bs2int(byte[] bytes) {
        if (bytes == null)
            throw new NullPointerException("bytes is null");
        if (bytes.length != 4)
            throw new NumberFormatException("bytes's length must be four ");
        int ret = 0;
        for (int i = bytes.length - 1; i >= 0; i--)
            ret = (bytes[i] & 0x0ff) | (ret << 8);
        return ret;
    }
}

/*
 * Single iLive message listener, installed on the room config by QCloudSDk.init, that fans each
 * new message out to the listeners registered with it.
 */
package com.obdafen.qcloudsdk.mvp.presenter.impl;

import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;

import java.util.LinkedList;

public class MessageObservable implements ILiveMessageListener {
    private static MessageObservable instance;

    private LinkedList<ILiveMessageListener> listObservers = new LinkedList<>();

    public static MessageObservable getInstance(){
        if (instance == null) {
            synchronized (MessageObservable.class){
                if (instance == null){
                    instance = new MessageObservable();
                }
            }
        }
        return instance;
    }

    public void addObserver(ILiveMessageListener observer){
        // Duplicates are ignored, so a listener added twice still gets each message once.
        if (!listObservers.contains(observer)){
            listObservers.add(observer);
        }
    }

    public void deleteObserver(ILiveMessageListener observer){
        listObservers.remove(observer);
    }

    @Override
    public void onNewMessage(ILiveMessage message) {
        // Iterates over a copy so observers may add or remove themselves during dispatch without a
        // ConcurrentModificationException.
        for (ILiveMessageListener observer : new LinkedList<>(listObservers)) {
            observer.onNewMessage(message);
        }
    }
}

/*
 * Adapts java.util.Observer so that subclasses receive only Downloads payloads, through
 * onDataChanged; any other notification argument, including null, is ignored.
 */
package com.selreza.www.baoxuexiapp.observer;

import com.selreza.www.baoxuexiapp.db.Downloads;

import java.util.Observable;
import java.util.Observer;

public abstract class DownloadObserver implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        if(data instanceof Downloads) {
            onDataChanged((Downloads)data);

        }
    }

    public abstract void onDataChanged(Downloads downloads);

}

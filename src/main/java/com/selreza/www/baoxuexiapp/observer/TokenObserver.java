/*
 * Forwards every Observable notification to onDataChanged as a String; a non-String argument
 * throws ClassCastException, and null passes through unchanged.
 */
package com.selreza.www.baoxuexiapp.observer;

import java.util.Observable;
import java.util.Observer;

public abstract class TokenObserver implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        onDataChanged((String)arg);
    }

    public abstract void onDataChanged(String token);

}

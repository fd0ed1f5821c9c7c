/*
 * Observable whose notifyObservers marks it changed first, so each call reaches registered
 * observers.
 */
package com.calravia.mobile.ui;

import java.util.Observable;

public class FragmentObserver extends Observable{

    public void notifyObservers(Object data)
    {
        setChanged();
        super.notifyObservers(data);
    }

}

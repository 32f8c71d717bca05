/*
 * Event carrying one public flag, isMainExit, which the no-argument constructor leaves false.
 */
package com.braronex.fqbang.event;

public class FinishCurrentActivityEvent {
    public boolean isMainExit;

    public FinishCurrentActivityEvent() {

    }

    public FinishCurrentActivityEvent(boolean isMainExit) {
        this.isMainExit = isMainExit;
    }
}

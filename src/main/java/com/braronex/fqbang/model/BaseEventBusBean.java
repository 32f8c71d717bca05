/*
 * Carries one or more strings as a single EventBus message, kept in a fixed-size list built
 * straight from the arguments.
 */
package com.braronex.fqbang.model;

import java.util.Arrays;
import java.util.List;

/**
 * EventBus 消息，可带多条
 */
public class BaseEventBusBean {

    private List<String> msgs;

    public BaseEventBusBean(String... msgs) {
        this.msgs = Arrays.asList(msgs);
    }

    public List<String> getMsgs() {
        return msgs;
    }
}

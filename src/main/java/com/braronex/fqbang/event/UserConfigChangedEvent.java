package com.braronex.fqbang.event;

/**
 * Description: 用户配置改变了情况
 */
public class UserConfigChangedEvent {

}

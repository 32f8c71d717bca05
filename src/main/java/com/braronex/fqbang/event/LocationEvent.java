package com.braronex.fqbang.event;

/**
 * Description: 位置信息
 */

public class LocationEvent {

}

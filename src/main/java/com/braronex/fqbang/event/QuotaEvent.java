/*
 * Empty event class; it has no fields, so instances carry no data.
 */
package com.braronex.fqbang.event;

public class QuotaEvent {

}

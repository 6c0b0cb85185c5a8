/*
 * Stand-in for RongCloud IMLib's MessageContent: the base type of the custom message classes
 * that RongIMClient.registerMessageType takes. Messages are never sent here.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}

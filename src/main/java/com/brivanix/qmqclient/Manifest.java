/*
 * Holds the app's custom permission name as a constant that code can reference.
 */
package com.brivanix.qmqclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.brivanix.qmqclient.permission.JPUSH_MESSAGE";
    }
}

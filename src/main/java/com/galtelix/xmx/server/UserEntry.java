package com.galtelix.xmx.server;

/**
 * Stands in for the old app's missing answer type of TestMe.testMe (GET "me"): the body is read
 * by Gson; nothing reads its fields.
 */
public class UserEntry {
}

// Stand-in for the LeanCloud Android SDK (cn.leancloud.android:avoscloud-sdk), which no registry here serves;
// written from the app's calls.
package com.avos.avoscloud;

/**
 * Options of an SMS code request: validity in minutes and the names put into the message text.
 */
public class AVSMSOption {
    int ttl = 10;
    String applicationName;
    String operation;

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}

package com.sylavan.elvor;

// Interface of ElvorService, bound by Application.doBindService
interface IRemoteServiceElvor {
    int getPid();
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);
    void launchService();
}

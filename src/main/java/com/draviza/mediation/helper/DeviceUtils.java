package com.draviza.mediation.helper;

public class DeviceUtils {

    /// the name of the method that calls this one
    public static String getMethodName() {
        return new Throwable().getStackTrace()[1].getMethodName();
    }
}

/*
 * Holds two flags: a call-success flag that starts true and a boolean result that starts false.
 * Both setters return this, so a caller can build and return one in a single chained expression.
 */
package com.vivo.sdk.vivocastsdk.bean;

public class ReflectBean {
    boolean methodResultBoolean = false;
    /**
     * Starts true, so only an explicit setMethodCallSuccess(false) marks a failure.
     */
    boolean methodCallSuccess = true;

    public boolean isMethodCallSuccess() {
        return methodCallSuccess;
    }

    public boolean isMethodResultBoolean() {
        return methodResultBoolean;
    }

    public ReflectBean setMethodCallSuccess(boolean methodCallSuccess) {
        this.methodCallSuccess = methodCallSuccess;
        return this;
    }

    public ReflectBean setMethodResultBoolean(boolean methodResultBoolean) {
        this.methodResultBoolean = methodResultBoolean;
        return this;
    }

    @Override
    public String toString() {
        return "ReflectBean{" + "methodResultBoolean=" + methodResultBoolean + ", methodCallSuccess=" + methodCallSuccess + '}';
    }
}

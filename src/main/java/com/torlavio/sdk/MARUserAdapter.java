/*
 * Base class for a user plugin, which overrides only the calls its channel supports.
 * isSupportMethod stays false until a subclass reports a method name as handled.
 */
package com.torlavio.sdk;

/**
 * 用户插件的基类，各方法默认不做任何事
 */
public abstract class MARUserAdapter {

    public void login() {
    }

    public void switchLogin() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void exit() {
    }

    public void realNameRegister() {
    }

    public void queryAntiAddiction() {
    }
}

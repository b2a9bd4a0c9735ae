package com.torlavio.sdk.verify;

/**
 * 登录验证结果，经 IMARSDKListener.onAuthResult 交给游戏
 */
public class UToken {
}

package com.torlavio.sdk.gg;

/**
 * 游戏的广告监听。OppoAd.setListener 接收后并不保存，因此这里不定义任何回调
 */
public interface IAdListener {
}

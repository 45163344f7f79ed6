package com.baijiayun.playback.bean.models.roomresponse;

/**
 * Tells that playback cleared what it had shown, as after a backward seek; it carries nothing more.
 */
public class LPMockClearCacheModel {
}

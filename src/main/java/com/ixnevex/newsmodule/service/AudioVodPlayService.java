package com.ixnevex.newsmodule.service;

/**
 * The same playback service as AudioLivePlayService, running under its own class.
 */
public class AudioVodPlayService extends AudioLivePlayService {
}

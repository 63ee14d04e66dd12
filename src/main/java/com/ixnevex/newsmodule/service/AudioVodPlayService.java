package com.ixnevex.newsmodule.service;

/** The on-demand audio screen's own play service. */
public class AudioVodPlayService extends AudioLivePlayService {
}
